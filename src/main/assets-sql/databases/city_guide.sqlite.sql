-- The catalog's database of city guides (CTContext.DB_NAME city_guide.sqlite): the Cities table of
-- models/MCity, as ORMLite 4.48 declares it, with FICTIONAL sample cities on each of the five
-- continent groups that OtherCityGuidesActivity counts. The build turns this file into
-- assets/databases/city_guide.sqlite (copied as is by DatabaseHelper.importCatalogDbFromAssets).
-- normalizedName completes the guide's package name (<catalog package prefix>.<normalizedName>).
PRAGMA user_version = 10;
BEGIN TRANSACTION;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE `Cities` (`cityId` INTEGER , `name` VARCHAR , `iconUrl` VARCHAR , `normalizedName` VARCHAR , `maxLat` DOUBLE PRECISION , `maxLon` DOUBLE PRECISION , `minLat` DOUBLE PRECISION , `minLon` DOUBLE PRECISION , `heroImageUrl` VARCHAR , `titledHeroImageUrl` VARCHAR , `country` VARCHAR , `normalizedCountry` VARCHAR , `continent` VARCHAR , PRIMARY KEY (`cityId`) ) ;
INSERT INTO `Cities` (`cityId`, `name`, `iconUrl`, `normalizedName`, `maxLat`, `maxLon`, `minLat`, `minLon`, `heroImageUrl`, `titledHeroImageUrl`, `country`, `normalizedCountry`, `continent`) VALUES
	(60001, 'Riverton', 'http://127.0.0.1:8765/files/icons/riverton.png', 'riverton', 47.08, 8.36, 47.02, 8.25, 'http://127.0.0.1:8765/files/heroes/riverton.png', 'http://127.0.0.1:8765/files/heroes/riverton_titled.png', 'Switzerland', 'switzerland', 'Europe'),
	(60002, 'Valdoria', 'http://127.0.0.1:8765/files/icons/valdoria.png', 'valdoria', 43.84, 11.3, 43.74, 11.18, 'http://127.0.0.1:8765/files/heroes/valdoria.png', 'http://127.0.0.1:8765/files/heroes/valdoria_titled.png', 'Italy', 'italy', 'Europe'),
	(60003, 'Kestrelburg', 'http://127.0.0.1:8765/files/icons/kestrelburg.png', 'kestrelburg', 50.15, 8.75, 50.05, 8.6, 'http://127.0.0.1:8765/files/heroes/kestrelburg.png', 'http://127.0.0.1:8765/files/heroes/kestrelburg_titled.png', 'Germany', 'germany', 'Europe'),
	(60004, 'Lindmoor', 'http://127.0.0.1:8765/files/icons/lindmoor.png', 'lindmoor', 52.41, 4.95, 52.33, 4.83, 'http://127.0.0.1:8765/files/heroes/lindmoor.png', 'http://127.0.0.1:8765/files/heroes/lindmoor_titled.png', 'Netherlands', 'netherlands', 'Europe'),
	(60101, 'Port Lumen', 'http://127.0.0.1:8765/files/icons/portlumen.png', 'portlumen', 41.92, -87.55, 41.8, -87.72, 'http://127.0.0.1:8765/files/heroes/portlumen.png', 'http://127.0.0.1:8765/files/heroes/portlumen_titled.png', 'United States', 'united states', 'North America'),
	(60102, 'Maplecrest', 'http://127.0.0.1:8765/files/icons/maplecrest.png', 'maplecrest', 45.55, -73.5, 45.45, -73.65, 'http://127.0.0.1:8765/files/heroes/maplecrest.png', 'http://127.0.0.1:8765/files/heroes/maplecrest_titled.png', 'Canada', 'canada', 'North America'),
	(60103, 'Silverbay', 'http://127.0.0.1:8765/files/icons/silverbay.png', 'silverbay', 37.82, -122.35, 37.72, -122.5, 'http://127.0.0.1:8765/files/heroes/silverbay.png', 'http://127.0.0.1:8765/files/heroes/silverbay_titled.png', 'United States', 'united states', 'North America'),
	(60201, 'Coralwick', 'http://127.0.0.1:8765/files/icons/coralwick.png', 'coralwick', -33.82, 151.25, -33.92, 151.12, 'http://127.0.0.1:8765/files/heroes/coralwick.png', 'http://127.0.0.1:8765/files/heroes/coralwick_titled.png', 'Australia', 'australia', 'Asia & Australia'),
	(60202, 'Jadeport', 'http://127.0.0.1:8765/files/icons/jadeport.png', 'jadeport', 3.2, 101.75, 3.1, 101.62, 'http://127.0.0.1:8765/files/heroes/jadeport.png', 'http://127.0.0.1:8765/files/heroes/jadeport_titled.png', 'Malaysia', 'malaysia', 'Asia & Australia'),
	(60203, 'Lotusville', 'http://127.0.0.1:8765/files/icons/lotusville.png', 'lotusville', 13.8, 100.58, 13.7, 100.45, 'http://127.0.0.1:8765/files/heroes/lotusville.png', 'http://127.0.0.1:8765/files/heroes/lotusville_titled.png', 'Thailand', 'thailand', 'Asia & Australia'),
	(60301, 'Verdemar', 'http://127.0.0.1:8765/files/icons/verdemar.png', 'verdemar', -22.88, -43.15, -22.98, -43.28, 'http://127.0.0.1:8765/files/heroes/verdemar.png', 'http://127.0.0.1:8765/files/heroes/verdemar_titled.png', 'Brazil', 'brazil', 'Central & South America'),
	(60302, 'Santa Lumina', 'http://127.0.0.1:8765/files/icons/santalumina.png', 'santalumina', 19.48, -99.08, 19.38, -99.22, 'http://127.0.0.1:8765/files/heroes/santalumina.png', 'http://127.0.0.1:8765/files/heroes/santalumina_titled.png', 'Mexico', 'mexico', 'Central & South America'),
	(60303, 'Montecielo', 'http://127.0.0.1:8765/files/icons/montecielo.png', 'montecielo', -12.02, -76.98, -12.12, -77.1, 'http://127.0.0.1:8765/files/heroes/montecielo.png', 'http://127.0.0.1:8765/files/heroes/montecielo_titled.png', 'Peru', 'peru', 'Central & South America'),
	(60401, 'Palmera', 'http://127.0.0.1:8765/files/icons/palmera.png', 'palmera', 31.68, -7.95, 31.58, -8.08, 'http://127.0.0.1:8765/files/heroes/palmera.png', 'http://127.0.0.1:8765/files/heroes/palmera_titled.png', 'Morocco', 'morocco', 'Middle East & Africa'),
	(60402, 'Sunhaven', 'http://127.0.0.1:8765/files/icons/sunhaven.png', 'sunhaven', -33.88, 18.48, -33.98, 18.35, 'http://127.0.0.1:8765/files/heroes/sunhaven.png', 'http://127.0.0.1:8765/files/heroes/sunhaven_titled.png', 'South Africa', 'south africa', 'Middle East & Africa'),
	(60403, 'Amberdune', 'http://127.0.0.1:8765/files/icons/amberdune.png', 'amberdune', 25.3, 55.38, 25.2, 55.25, 'http://127.0.0.1:8765/files/heroes/amberdune.png', 'http://127.0.0.1:8765/files/heroes/amberdune_titled.png', 'United Arab Emirates', 'united arab emirates', 'Middle East & Africa');
COMMIT;
