-- Offline map tiles: one PNG image per 256-pixel tile at zoom, x, y (OSM numbering, from the north-west corner)
CREATE TABLE IF NOT EXISTS maptile (
	zoom INTEGER NOT NULL,
	x INTEGER NOT NULL,
	y INTEGER NOT NULL,
	tile BLOB NOT NULL,
	PRIMARY KEY (zoom, x, y)
);
