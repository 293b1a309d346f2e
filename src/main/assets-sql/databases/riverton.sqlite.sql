-- Riverton, a small FICTIONAL sample city (no real city data): the city guide's database.
-- The build turns this file into assets/databases/riverton.sqlite (config DB_NAME), gzipped because
-- DatabaseHelper.importDbFromAssets gunzips the asset (FileUtils.extractFileToDestination).
-- asset: gzip
-- Tables: one per ORMLite model in models/, as ORMLite 4.48 declares them on SQLite (these CREATE
-- statements are what TableUtils.getCreateTableStatements prints for the models' fields).
-- Values the code reads as codes: pointOfInterestType and KeywordContexts.entityType are the
-- SEARCH_ENTITY_TYPE bits of cityguideConstants (hotel 1, restaurant 2, attraction 4, tour attraction
-- 8, bookable 2048, shopping 4096, nightlife 8192, B&B 524288); Medias.entityType: 1 tour media,
-- 2 tour overview, 3 tour stop, 4 point of interest, 5 partner logo, 6 trip idea, 7 check-in;
-- Medias.mediaType 0 is MediaType.PICTURE; Hours.dayOfWeek is a DayOfWeek bit mask (Sunday 1 ...
-- Saturday 64) and open/closed are hour*100+minute; prices are in US dollars (CurrencyHelper
-- divides by Currencies.exchangeRate, the dollar value of one unit); dates are yyyy-MM-dd HH:mm:ss.
-- Neighbourhoods.polygonPoints is a Java-serialized ArrayList<com.android.lib.map.osm.GeoPoint>
-- (closed ring, microdegrees; GeoPoint: Serializable, serialVersionUID 1L, int fields
-- mLatitudeE6 and mLongitudeE6). PointOfInterests.extraData is a Java-serialized
-- HashMap<String, Serializable>: "recommendations" -> HashMap "TA"/"ET" -> ArrayList<Integer> of place ids.
PRAGMA user_version = 10;
BEGIN TRANSACTION;
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE `Amenities` (`amenityId` INTEGER PRIMARY KEY AUTOINCREMENT , `name` VARCHAR ) ;
CREATE TABLE `Atms` (`atmId` INTEGER PRIMARY KEY AUTOINCREMENT , `atmServerId` INTEGER , `name` VARCHAR , `latitude` DOUBLE PRECISION , `longitude` DOUBLE PRECISION , `address` VARCHAR , `atmCount` INTEGER , `atmFacility` INTEGER ) ;
CREATE TABLE `AttractionTypeCategories` (`attractionTypeCategoryId` INTEGER , `name` VARCHAR , PRIMARY KEY (`attractionTypeCategoryId`) ) ;
CREATE TABLE `AttractionTypes` (`attractionTypeId` INTEGER , `name` VARCHAR , `attractionTypeCategoryId` INTEGER , PRIMARY KEY (`attractionTypeId`) ) ;
CREATE TABLE `BookableExperiences` (`bookableId` INTEGER PRIMARY KEY AUTOINCREMENT , `bookableServerId` INTEGER , `name` VARCHAR , `url` VARCHAR , `bookableEntityType` BIGINT , `partnerId` INTEGER ) ;
CREATE TABLE `Bookmarks` (`bookmarkId` INTEGER PRIMARY KEY AUTOINCREMENT , `bookmarkServerId` INTEGER , `bookmarkEntityTypeId` INTEGER , `bookmarkEntityType` INTEGER ) ;
CREATE TABLE `CheckIns` (`checkInId` INTEGER PRIMARY KEY AUTOINCREMENT , `entityId` INTEGER , `entityType` BIGINT , `checkInServerId` INTEGER , `comment` VARCHAR , `tripJournalServerId` INTEGER , `date` VARCHAR , `userId` VARCHAR , `latitude` DOUBLE PRECISION , `longitude` DOUBLE PRECISION ) ;
CREATE TABLE `Cities` (`cityId` INTEGER , `name` VARCHAR , `iconUrl` VARCHAR , `normalizedName` VARCHAR , `maxLat` DOUBLE PRECISION , `maxLon` DOUBLE PRECISION , `minLat` DOUBLE PRECISION , `minLon` DOUBLE PRECISION , `heroImageUrl` VARCHAR , `titledHeroImageUrl` VARCHAR , `country` VARCHAR , `normalizedCountry` VARCHAR , `continent` VARCHAR , PRIMARY KEY (`cityId`) ) ;
CREATE TABLE `CityStats` (`cityStatId` INTEGER PRIMARY KEY AUTOINCREMENT , `numRestaurants` BIGINT , `numHotels` BIGINT , `numAttractions` BIGINT , `numSelfGuidedTours` BIGINT , `numGuidedTours` BIGINT , `numBookableGuidedTours` BIGINT , `numTransitLines` BIGINT , `numNeighbourhoods` BIGINT , `numTripIdeas` BIGINT , `numBnbs` BIGINT , `numSpecialtyLodging` BIGINT , `numAtms` BIGINT , `numNightlife` BIGINT ) ;
CREATE TABLE `Coordinates` (`coordinateId` INTEGER PRIMARY KEY AUTOINCREMENT , `latitude` DOUBLE PRECISION , `longitude` DOUBLE PRECISION , `elevation` DOUBLE PRECISION , `timestamp` INTEGER ) ;
CREATE TABLE `Cuisines` (`cuisineId` INTEGER , `name` VARCHAR , `count` INTEGER , `totalPopIndex` DOUBLE PRECISION , PRIMARY KEY (`cuisineId`) ) ;
CREATE TABLE `Currencies` (`currencyId` INTEGER PRIMARY KEY AUTOINCREMENT , `currencyCode` VARCHAR , `name` VARCHAR , `symbol` VARCHAR , `exchangeRate` DOUBLE PRECISION ) ;
CREATE TABLE `EncodedTracks` (`encodedTrackId` INTEGER PRIMARY KEY AUTOINCREMENT , `zoomFactor` INTEGER , `numLevels` INTEGER , `encodedLevels` VARCHAR , `encodedPoints` VARCHAR , `elevationAndTime` VARCHAR ) ;
CREATE TABLE `Hours` (`hourId` INTEGER PRIMARY KEY AUTOINCREMENT , `pointOfInterestServerId` INTEGER , `dayOfWeek` INTEGER , `open` INTEGER , `closed` INTEGER ) ;
CREATE TABLE `InformationSections` (`informationSectionId` INTEGER PRIMARY KEY AUTOINCREMENT , `informationSectionServerId` INTEGER , `categoryType` INTEGER , `text` VARCHAR , `title` VARCHAR ) ;
CREATE TABLE `KeywordContexts` (`keywordContextId` INTEGER PRIMARY KEY AUTOINCREMENT , `fulltext` VARCHAR , `entityType` BIGINT , `entityTypeId` INTEGER , `level` INTEGER , `latitude` DOUBLE PRECISION , `longitude` DOUBLE PRECISION , `address` VARCHAR , `ranking` INTEGER ) ;
CREATE TABLE `LocationDetails` (`locationDetailId` INTEGER PRIMARY KEY AUTOINCREMENT , `city` VARCHAR , `country` VARCHAR , `displayName` VARCHAR , `geoname` VARCHAR , `region` VARCHAR , `street` VARCHAR , `address` VARCHAR ) ;
CREATE TABLE `Medias` (`mediaId` INTEGER PRIMARY KEY AUTOINCREMENT , `mediaServerId` INTEGER , `coordinateId` INTEGER , `title` VARCHAR , `description` VARCHAR , `url` VARCHAR , `mediaType` INTEGER , `smallPicture` VARCHAR , `mediumPicture` VARCHAR , `largePicture` VARCHAR , `captureTime` VARCHAR , `publishedDate` VARCHAR , `source` INTEGER , `entityType` INTEGER , `entityTypeId` INTEGER , `duration` SMALLINT ) ;
CREATE TABLE `Neighbourhoods` (`neighbourhoodId` INTEGER , `name` VARCHAR , `polygonPoints` BLOB , PRIMARY KEY (`neighbourhoodId`) ) ;
CREATE TABLE `Partners` (`partnerId` INTEGER , `name` VARCHAR , `logoUrl` VARCHAR , `website` VARCHAR , PRIMARY KEY (`partnerId`) ) ;
CREATE TABLE `PointOfInterests` (`pointOfInterestId` INTEGER PRIMARY KEY AUTOINCREMENT , `pointOfInterestServerId` INTEGER , `description` VARCHAR , `name` VARCHAR , `numReviews` INTEGER , `locationDetailId` INTEGER , `ratingHistogramId` INTEGER , `minPrice` DOUBLE PRECISION , `maxPrice` DOUBLE PRECISION , `ranking` INTEGER , `rating` DOUBLE PRECISION , `website` VARCHAR , `phoneNumber` VARCHAR , `mealType` INTEGER , `hotelClass` SMALLINT , `subcategory` VARCHAR , `pointOfInterestType` BIGINT , `latitude` DOUBLE PRECISION , `longitude` DOUBLE PRECISION , `extraData` BLOB ) ;
CREATE TABLE `PointOfInterestsAmenities` (`pointOfInterestAmenityId` INTEGER PRIMARY KEY AUTOINCREMENT , `amenityId` INTEGER , `pointOfInterestServerId` INTEGER ) ;
CREATE TABLE `PointOfInterestsAttractionTypes` (`pointOfInterestAttractionTypeId` INTEGER PRIMARY KEY AUTOINCREMENT , `pointOfInterestServerId` INTEGER , `attractionTypeId` INTEGER ) ;
CREATE TABLE `PointOfInterestsBookableExperiences` (`pointOfInterestBookableId` INTEGER PRIMARY KEY AUTOINCREMENT , `pointOfInterestServerId` INTEGER , `bookableId` INTEGER ) ;
CREATE TABLE `PointOfInterestsCuisines` (`pointOfInterestServerId` INTEGER , `cuisineId` INTEGER , `pointOfInterestCuisineId` INTEGER PRIMARY KEY AUTOINCREMENT ) ;
CREATE TABLE `PointOfInterestsNeighbourhoods` (`pointOfInterestNeighbourhoodId` INTEGER PRIMARY KEY AUTOINCREMENT , `pointOfInterestServerId` INTEGER , `neighbourhoodId` INTEGER ) ;
CREATE TABLE `RatingHistograms` (`ratingHistogramId` INTEGER PRIMARY KEY AUTOINCREMENT , `numExcellent` INTEGER , `numVeryGood` INTEGER , `numAverage` INTEGER , `numPoor` INTEGER , `numTerrible` INTEGER ) ;
CREATE TABLE `RecentKeywordContexts` (`recentLogDate` VARCHAR , `entityType` BIGINT , `entityTypeId` BIGINT , PRIMARY KEY (`entityTypeId`) ) ;
CREATE TABLE `Recents` (`distance` INTEGER , `poiDetailViewCount` INTEGER , `reviewViewCount` INTEGER , `mapViewCount` INTEGER , `callCount` INTEGER , `pointMeThereViewCount` INTEGER , `saveCount` INTEGER , `bookCount` INTEGER , `arrivingCount` INTEGER , `checkInCount` INTEGER , `recentEntityTypeId` INTEGER , `recentEntityType` INTEGER , `recentId` INTEGER PRIMARY KEY AUTOINCREMENT , `recentLogDate` VARCHAR ) ;
CREATE TABLE `RestaurantMenus` (`menuId` INTEGER PRIMARY KEY AUTOINCREMENT , `pointOfInterestServerId` INTEGER , `key` VARCHAR ) ;
CREATE TABLE `Reviews` (`reviewId` INTEGER , `pointOfInterestServerId` INTEGER , `userId` VARCHAR , `publishedDate` VARCHAR , `rating` SMALLINT , `text` VARCHAR , `title` VARCHAR , PRIMARY KEY (`reviewId`) ) ;
CREATE TABLE `Shares` (`shareId` INTEGER PRIMARY KEY AUTOINCREMENT , `shareType` INTEGER , `shareEntityType` INTEGER , `shareEntityId` INTEGER , `status` INTEGER , `publishDate` VARCHAR , `serverResponseId` VARCHAR ) ;
CREATE TABLE `TourStopTypes` (`tourStopTypeId` INTEGER , `name` VARCHAR , PRIMARY KEY (`tourStopTypeId`) ) ;
CREATE TABLE `TourStops` (`position` INTEGER , `tourId` INTEGER , `tourStopTypeId` INTEGER , `tourStopId` INTEGER , `stopLevel` INTEGER , `overview` VARCHAR , `title` VARCHAR , `latitude` DOUBLE PRECISION , `longitude` DOUBLE PRECISION , `pointOfInterestServerId` INTEGER , PRIMARY KEY (`tourStopId`) ) ;
CREATE TABLE `Tours` (`tourId` INTEGER , `difficulty` INTEGER , `duration` INTEGER , `length` DOUBLE PRECISION , `overview` VARCHAR , `rating` DOUBLE PRECISION , `ratingVotes` INTEGER , `priceTier` SMALLINT , `latitude` DOUBLE PRECISION , `longitude` DOUBLE PRECISION , `title` VARCHAR , `subtitle` VARCHAR , `tips` VARCHAR , `url` VARCHAR , `userId` VARCHAR , `copyright` VARCHAR , `locationDetailId` INTEGER , `ranking` INTEGER , PRIMARY KEY (`tourId`) ) ;
CREATE TABLE `ToursPartners` (`tourPartnerId` INTEGER PRIMARY KEY AUTOINCREMENT , `tourId` INTEGER , `partnerId` INTEGER ) ;
CREATE TABLE `Tracks` (`tourId` INTEGER , `hexColor` VARCHAR , `encodedTrackId` INTEGER , `length` DOUBLE PRECISION , `position` INTEGER , `trackId` INTEGER , PRIMARY KEY (`trackId`) ) ;
CREATE TABLE `TransitLines` (`lineId` INTEGER , `name` VARCHAR , `iconUrl` VARCHAR , `localName` VARCHAR , `operator` VARCHAR , `color` VARCHAR , `icon` BLOB , `type` INTEGER , PRIMARY KEY (`lineId`) ) ;
CREATE TABLE `TransitStops` (`name` VARCHAR , `localName` VARCHAR , `latitude` DOUBLE PRECISION , `longitude` DOUBLE PRECISION , `stopId` INTEGER , PRIMARY KEY (`stopId`) ) ;
CREATE TABLE `TransitStopsLines` (`lineId` INTEGER , `stopId` INTEGER , `stopLineId` INTEGER PRIMARY KEY AUTOINCREMENT ) ;
CREATE TABLE `TripIdeaSections` (`tripIdeaId` INTEGER , `title` VARCHAR , `tripIdeaSectionId` INTEGER , `position` INTEGER , PRIMARY KEY (`tripIdeaSectionId`) ) ;
CREATE TABLE `TripIdeaSectionsPointOfInterests` (`tripIdeaSectionPointOfInterestServerId` INTEGER PRIMARY KEY AUTOINCREMENT , `tripIdeaSectionId` INTEGER , `pointOfInterestServerId` INTEGER , `position` INTEGER ) ;
CREATE TABLE `TripIdeas` (`title` VARCHAR , `overview` VARCHAR , `mediaId` INTEGER , `tripIdeaId` INTEGER , `position` INTEGER , PRIMARY KEY (`tripIdeaId`) ) ;
CREATE TABLE `UserPointOfInterests` (`userPointOfInterestId` INTEGER PRIMARY KEY AUTOINCREMENT , `pointOfInterestServerId` INTEGER , `name` VARCHAR , `latitude` DOUBLE PRECISION , `longitude` DOUBLE PRECISION , `address` VARCHAR ) ;
CREATE TABLE `UserReviews` (`userReviewId` INTEGER PRIMARY KEY AUTOINCREMENT , `userReviewServerId` INTEGER , `userId` VARCHAR , `text` VARCHAR , `entityType` INTEGER , `entityTypeId` INTEGER , `title` VARCHAR , `status` INTEGER , `rating` SMALLINT , `dateOfVisit` VARCHAR , `userReviewDate` VARCHAR , `visitType` VARCHAR ) ;
CREATE TABLE `Users` (`userId` VARCHAR , `username` VARCHAR , PRIMARY KEY (`userId`) ) ;
CREATE TABLE `WikipediaArticles` (`articleId` INTEGER , `pointOfInterestServerId` INTEGER , `overview` VARCHAR , `url` VARCHAR , PRIMARY KEY (`articleId`) ) ;

-- City stats: the row with id 1 (CGContext.initCityStats)
INSERT INTO `CityStats` (`cityStatId`, `numRestaurants`, `numHotels`, `numAttractions`, `numSelfGuidedTours`, `numGuidedTours`, `numBookableGuidedTours`, `numTransitLines`, `numNeighbourhoods`, `numTripIdeas`, `numBnbs`, `numSpecialtyLodging`, `numAtms`, `numNightlife`) VALUES
	(1, 4, 2, 8, 2, 1, 1, 2, 3, 1, 1, 0, 3, 2);

-- Places: restaurants 10xx, hotels 20xx, attractions 30xx, nightlife 40xx, shopping 50xx (pointOfInterestId = pointOfInterestServerId; rankings per list: restaurants, hotels, B&Bs, things to do)
INSERT INTO `LocationDetails` (`locationDetailId`, `city`, `country`, `displayName`, `geoname`, `region`, `street`, `address`) VALUES
	(1, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Fischmarkt 3', 'Fischmarkt 3, 6000 Riverton, Switzerland'),
	(2, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Brueckengasse 1', 'Brueckengasse 1, 6000 Riverton, Switzerland'),
	(3, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Uferweg 18', 'Uferweg 18, 6000 Riverton, Switzerland'),
	(4, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Hangweg 7', 'Hangweg 7, 6000 Riverton, Switzerland'),
	(5, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Seestrasse 1', 'Seestrasse 1, 6000 Riverton, Switzerland'),
	(6, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Kornmarkt 9', 'Kornmarkt 9, 6000 Riverton, Switzerland'),
	(7, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Lindenweg 4', 'Lindenweg 4, 6000 Riverton, Switzerland'),
	(8, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Brueckengasse', 'Brueckengasse, 6000 Riverton, Switzerland'),
	(9, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Uhrengasse 12', 'Uhrengasse 12, 6000 Riverton, Switzerland'),
	(10, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Landungssteg 2', 'Landungssteg 2, 6000 Riverton, Switzerland'),
	(11, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Schlossweg', 'Schlossweg, 6000 Riverton, Switzerland'),
	(12, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Laternengasse 5', 'Laternengasse 5, 6000 Riverton, Switzerland'),
	(13, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Kellergasse 2', 'Kellergasse 2, 6000 Riverton, Switzerland'),
	(14, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Marktgasse 1', 'Marktgasse 1, 6000 Riverton, Switzerland'),
	(15, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', 'Zuckergasse 8', 'Zuckergasse 8, 6000 Riverton, Switzerland'),
	(16, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', NULL, 'Riverton, Switzerland'),
	(17, 'Riverton', 'Switzerland', 'Riverton, Switzerland', 'Riverton', 'Canton of Riva', NULL, 'Riverton, Switzerland');
INSERT INTO `RatingHistograms` (`ratingHistogramId`, `numExcellent`, `numVeryGood`, `numAverage`, `numPoor`, `numTerrible`) VALUES
	(1, 12, 11, 0, 0, 0),
	(2, 12, 1, 0, 0, 0),
	(3, 2, 11, 0, 0, 0),
	(4, 2, 1, 10, 0, 0),
	(5, 12, 11, 0, 0, 0),
	(6, 2, 11, 0, 0, 0),
	(7, 12, 1, 0, 0, 0),
	(8, 12, 1, 0, 0, 0),
	(9, 2, 11, 0, 0, 0),
	(10, 12, 1, 0, 0, 0),
	(11, 2, 11, 0, 0, 0),
	(12, 2, 11, 0, 0, 0),
	(13, 2, 1, 10, 0, 0),
	(14, 2, 11, 0, 0, 0),
	(15, 12, 1, 0, 0, 0);
INSERT INTO `PointOfInterests` (`pointOfInterestId`, `pointOfInterestServerId`, `description`, `name`, `numReviews`, `locationDetailId`, `ratingHistogramId`, `minPrice`, `maxPrice`, `ranking`, `rating`, `website`, `phoneNumber`, `mealType`, `hotelClass`, `subcategory`, `pointOfInterestType`, `latitude`, `longitude`, `extraData`) VALUES
	(1001, 1001, 'Lake fish and Swiss classics in a vaulted guild house on the old fish market.', 'Zum Goldenen Fisch', 23, 1, 1, 40.0, 80.0, 1, 4.5, 'http://127.0.0.1:8765/site/1001', '+41 41 555 01 01', 6, NULL, NULL, 2, 47.0512, 8.3071, NULL),
	(1002, 1002, 'Small cafe by the covered bridge with pastries baked in house.', 'Cafe Brueckenblick', 13, 2, 2, 8.0, 15.0, 2, 4.5, 'http://127.0.0.1:8765/site/1002', '+41 41 555 01 02', 25, NULL, NULL, 2, 47.0497, 8.3102, NULL),
	(1003, 1003, 'Wood-fired pizza and fresh pasta on the riverside promenade.', 'Trattoria Riva', 13, 3, 3, 15.0, 35.0, 3, 4.0, 'http://127.0.0.1:8765/site/1003', '+41 41 555 01 03', 6, NULL, NULL, 2, 47.0455, 8.3128, NULL),
	(1004, 1004, 'North Indian curries up on the hill.', 'Spice Lane', 13, 4, 4, 12.0, 30.0, 4, 3.5, 'http://127.0.0.1:8765/site/1004', '+41 41 555 01 04', 4, NULL, NULL, 2, 47.0592, 8.304, NULL),
	(2001, 2001, 'Grand hotel of 1890 on the lake shore, with a spa and a garden.', 'Hotel Riverton Palace', 23, 5, 5, 280.0, 450.0, 1, 4.5, 'http://127.0.0.1:8765/site/2001', '+41 41 555 02 01', NULL, 4, 'Hotel', 1, 47.047, 8.316, X'ACED0005737200116A6176612E7574696C2E486173684D61700507DAC1C31660D103000246000A6C6F6164466163746F724900097468726573686F6C6478703F4000000000000C7708000000100000000174000F7265636F6D6D656E646174696F6E737371007E00003F4000000000000C770800000010000000027400025441737200136A6176612E7574696C2E41727261794C6973747881D21D99C7619D03000149000473697A65787000000003770400000003737200116A6176612E6C616E672E496E746567657212E2A0A4F781873802000149000576616C7565787200106A6176612E6C616E672E4E756D62657286AC951D0B94E08B020000787000000BB97371007E0007000007D27371007E000700000BBB7874000245547371007E0005000000027704000000027371007E000700000BB97371007E000700000BBB787878'),
	(2002, 2002, 'Family-run inn in a restored town house in the Old Town.', 'Altstadt Inn', 13, 6, 6, 150.0, 220.0, 2, 4.0, 'http://127.0.0.1:8765/site/2002', '+41 41 555 02 02', NULL, 3, 'Hotel', 1, 47.053, 8.3055, NULL),
	(2003, 2003, 'Three rooms in a farmhouse on the hill, breakfast from the garden.', 'Lindenhof B&B', 13, 7, 7, 95.0, 130.0, 1, 5.0, 'http://127.0.0.1:8765/site/2003', '+41 41 555 02 03', NULL, NULL, 'Bed and Breakfast', 524288, 47.062, 8.298, NULL),
	(3001, 3001, 'Wooden covered bridge of 1365 with painted gable panels showing the history of the town.', 'Riverton Covered Bridge', 13, 8, 8, NULL, NULL, 1, 4.5, NULL, NULL, NULL, NULL, NULL, 4, 47.05, 8.309, X'ACED0005737200116A6176612E7574696C2E486173684D61700507DAC1C31660D103000246000A6C6F6164466163746F724900097468726573686F6C6478703F4000000000000C7708000000100000000174000F7265636F6D6D656E646174696F6E737371007E00003F4000000000000C770800000010000000027400025441737200136A6176612E7574696C2E41727261794C6973747881D21D99C7619D03000149000473697A65787000000003770400000003737200116A6176612E6C616E672E496E746567657212E2A0A4F781873802000149000576616C7565787200106A6176612E6C616E672E4E756D62657286AC951D0B94E08B020000787000000BBA7371007E000700000BBC7371007E0007000007D17874000245547371007E0005000000027704000000027371007E000700000BBA7371007E000700000BBC787878'),
	(3002, 3002, 'Four centuries of clock making in the former mint.', 'Museum of Clocks', 13, 9, 9, NULL, NULL, 3, 4.0, 'http://127.0.0.1:8765/site/3002', '+41 41 555 03 02', NULL, NULL, NULL, 4, 47.0525, 8.303, NULL),
	(3003, 3003, 'One-hour cruise on the lake on a restored paddle steamer.', 'Riva Lake Boat Tour', 13, 10, 10, 25.0, 45.0, 2, 4.5, 'http://127.0.0.1:8765/site/3003', '+41 41 555 03 03', NULL, NULL, NULL, 2056, 47.041, 8.32, NULL),
	(3004, 3004, 'Ruined castle tower above the town with a view over the lake.', 'Castle Hill Lookout', 13, 11, 11, NULL, NULL, 4, 4.0, NULL, NULL, NULL, NULL, NULL, 4, 47.065, 8.308, NULL),
	(4001, 4001, 'Candle-lit cellar bar with local beers on tap.', 'The Lantern Bar', 13, 12, 12, NULL, NULL, 5, 4.0, 'http://127.0.0.1:8765/site/4001', '+41 41 555 04 01', NULL, NULL, NULL, 8192, 47.0515, 8.311, NULL),
	(4002, 4002, 'Dance club in the old salt cellars, DJs on weekends.', 'Club Kellergewoelbe', 13, 13, 13, NULL, NULL, 8, 3.5, 'http://127.0.0.1:8765/site/4002', '+41 41 555 04 02', NULL, NULL, NULL, 8192, 47.054, 8.3085, NULL),
	(5001, 5001, 'Covered market with cheese, bread and flowers from the valley farms.', 'Marktgasse Market Hall', 13, 14, 14, NULL, NULL, 6, 4.0, NULL, NULL, NULL, NULL, NULL, 4096, 47.052, 8.3065, NULL),
	(5002, 5002, 'Chocolate maker with a shop and workshops.', 'Riverton Chocolate Atelier', 13, 15, 15, NULL, NULL, 7, 4.5, 'http://127.0.0.1:8765/site/5002', '+41 41 555 05 02', NULL, NULL, NULL, 4096, 47.0488, 8.3045, NULL);

-- Cuisines, amenities and attraction types of the places
INSERT INTO `Cuisines` (`cuisineId`, `name`, `count`, `totalPopIndex`) VALUES
	(1, 'Swiss', 1, 4.5),
	(2, 'Seafood', 1, 4.5),
	(3, 'Cafe', 1, 4.0),
	(4, 'Italian', 1, 3.5),
	(5, 'Pizza', 1, 3.5),
	(6, 'Indian', 1, 3.0);
INSERT INTO `PointOfInterestsCuisines` (`pointOfInterestServerId`, `cuisineId`) VALUES
	(1001, 1),
	(1001, 2),
	(1002, 3),
	(1003, 4),
	(1003, 5),
	(1004, 6);
INSERT INTO `Amenities` (`amenityId`, `name`) VALUES
	(1, 'Free Wi-Fi'),
	(2, 'Restaurant'),
	(3, 'Fitness Center'),
	(4, 'Parking'),
	(5, 'Breakfast included');
INSERT INTO `PointOfInterestsAmenities` (`pointOfInterestServerId`, `amenityId`) VALUES
	(2001, 1),
	(2001, 2),
	(2001, 3),
	(2001, 4),
	(2002, 1),
	(2002, 5),
	(2003, 1),
	(2003, 4),
	(2003, 5);
INSERT INTO `AttractionTypeCategories` (`attractionTypeCategoryId`, `name`) VALUES
	(20, 'Nightlife'),
	(25, 'Tours'),
	(26, 'Shopping'),
	(40, 'Sights & Landmarks'),
	(49, 'Museums');
INSERT INTO `AttractionTypes` (`attractionTypeId`, `name`, `attractionTypeCategoryId`) VALUES
	(101, 'Landmarks', 40),
	(102, 'History Museums', 49),
	(103, 'Boat Tours', 25),
	(104, 'Lookouts', 40),
	(105, 'Bars & Pubs', 20),
	(106, 'Dance Clubs', 20),
	(107, 'Flea & Street Markets', 26),
	(108, 'Specialty Shops', 26);
INSERT INTO `PointOfInterestsAttractionTypes` (`pointOfInterestServerId`, `attractionTypeId`) VALUES
	(3001, 101),
	(3002, 102),
	(3003, 103),
	(3004, 104),
	(4001, 105),
	(4002, 106),
	(5001, 107),
	(5002, 108);

-- Opening hours
INSERT INTO `Hours` (`pointOfInterestServerId`, `dayOfWeek`, `open`, `closed`) VALUES
	(1001, 125, 1130, 1400),
	(1001, 125, 1800, 2300),
	(1002, 127, 700, 1800),
	(1003, 127, 1130, 1430),
	(1003, 127, 1730, 2230),
	(1004, 126, 1730, 2200),
	(3001, 127, 0, 2359),
	(3002, 125, 1000, 1700),
	(3003, 127, 1000, 1800),
	(3004, 127, 800, 2000),
	(4001, 125, 1700, 2400),
	(4001, 96, 1700, 200),
	(4002, 96, 2200, 400),
	(5001, 126, 700, 1300),
	(5002, 126, 900, 1830);

-- Reviews and their authors
INSERT INTO `Users` (`userId`, `username`) VALUES
	('TA_biz_mark', 'biz_mark'),
	('TA_curry_fan', 'curry_fan'),
	('TA_early_bird', 'early_bird'),
	('TA_hiker_tom', 'hiker_tom'),
	('TA_lakeside_lena', 'lakeside_lena'),
	('TA_night_owl', 'night_owl'),
	('TA_pasta_paul', 'pasta_paul'),
	('TA_quiet_kim', 'quiet_kim'),
	('TA_traveller_ann', 'traveller_ann'),
	('TA_weekend_sue', 'weekend_sue'),
	('ET_501', 'riverton_walker');
INSERT INTO `Reviews` (`reviewId`, `pointOfInterestServerId`, `userId`, `publishedDate`, `rating`, `text`, `title`) VALUES
	(1, 1001, 'TA_lakeside_lena', '2013-05-12 19:40:00', 5, 'Crisp lake perch, friendly staff and a view of the bridge.', 'Best perch on the lake'),
	(2, 1001, 'TA_hiker_tom', '2013-04-02 13:05:00', 4, 'Hearty rosti and a good wine list. Book ahead at weekends.', 'Solid Swiss lunch'),
	(3, 1002, 'TA_early_bird', '2013-06-01 08:15:00', 5, 'Great croissants and coffee, watch the river go by.', 'Perfect breakfast'),
	(4, 1003, 'TA_pasta_paul', '2013-03-18 20:30:00', 4, 'Thin crust and a terrace on the river.', 'Good pizza'),
	(5, 1004, 'TA_curry_fan', '2013-02-10 21:00:00', 3, 'Lovely dal, the service took its time.', 'Tasty but slow'),
	(6, 2001, 'TA_traveller_ann', '2013-05-20 10:00:00', 5, 'Spacious rooms, lake view and a great breakfast buffet.', 'Lake view rooms'),
	(7, 2001, 'TA_biz_mark', '2013-04-11 09:30:00', 4, 'Quiet, close to the station, a bit pricey.', 'Comfortable'),
	(8, 2002, 'TA_weekend_sue', '2013-03-30 11:00:00', 4, 'Creaky floors, lovely hosts, right in the Old Town.', 'Charming'),
	(9, 2003, 'TA_quiet_kim', '2013-06-05 09:00:00', 5, 'Homemade jam and a view over the roofs of the town.', 'Peaceful'),
	(10, 3001, 'TA_lakeside_lena', '2013-05-11 16:00:00', 5, 'Look up at the old paintings in the roof.', 'Must see'),
	(11, 3002, 'TA_hiker_tom', '2013-04-01 14:00:00', 4, 'Every clock strikes at noon, plan your visit for it.', 'Tick tock'),
	(12, 3003, 'TA_traveller_ann', '2013-05-21 15:00:00', 5, 'Calm water, mountain views and a good commentary.', 'Lovely cruise'),
	(13, 3004, 'TA_early_bird', '2013-06-02 07:30:00', 4, 'Steep path, great sunrise over the lake.', 'Worth the climb'),
	(14, 4001, 'TA_night_owl', '2013-05-25 23:30:00', 4, 'Good local ales and a friendly crowd.', 'Cosy'),
	(15, 4002, 'TA_night_owl', '2013-05-26 02:00:00', 3, 'Packed on Saturdays, quiet on Fridays.', 'Loud and fun'),
	(16, 5001, 'TA_weekend_sue', '2013-03-30 09:00:00', 4, 'Get there early for the mountain cheese.', 'Saturday treat'),
	(17, 5002, 'TA_quiet_kim', '2013-06-04 15:00:00', 5, 'Try the hazelnut pralines, and book the workshop.', 'Sweet');

-- Restaurant menu, Wikipedia articles, bookable experience
INSERT INTO `RestaurantMenus` (`menuId`, `pointOfInterestServerId`, `key`) VALUES
	(1, 1001, 'riverton-1001');
INSERT INTO `WikipediaArticles` (`articleId`, `pointOfInterestServerId`, `overview`, `url`) VALUES
	(1, 3001, 'The Riverton Covered Bridge is a wooden footbridge across the Riva, built in 1365.', 'http://127.0.0.1:8765/files/wiki/covered_bridge.html'),
	(2, 3002, 'The Museum of Clocks shows clocks and watches made in the Riva valley since 1600.', 'http://127.0.0.1:8765/files/wiki/museum_of_clocks.html');
INSERT INTO `Partners` (`partnerId`, `name`, `logoUrl`, `website`) VALUES
	(1, 'Riverton Tourism Office', 'http://127.0.0.1:8765/files/photos/partner_1_s.png', 'http://127.0.0.1:8765/site/tourism');
INSERT INTO `BookableExperiences` (`bookableId`, `bookableServerId`, `name`, `url`, `bookableEntityType`, `partnerId`) VALUES
	(1, 8001, 'Riva Lake sunset cruise', 'http://127.0.0.1:8765/book/8001', 2056, 1);
INSERT INTO `PointOfInterestsBookableExperiences` (`pointOfInterestServerId`, `bookableId`) VALUES
	(3003, 1);

-- Neighbourhoods (polygons as serialized GeoPoint lists) and their places
INSERT INTO `Neighbourhoods` (`neighbourhoodId`, `name`, `polygonPoints`) VALUES
	(1, 'Hillcrest', X'ACED0005737200136A6176612E7574696C2E41727261794C6973747881D21D99C7619D03000149000473697A6578700000000577040000000573720020636F6D2E616E64726F69642E6C69622E6D61702E6F736D2E47656F506F696E74000000000000000102000249000B6D4C61746974756465453649000C6D4C6F6E6769747564654536787002CE3360007E7ED07371007E000202CE3360007EF4007371007E000202CE0480007EF4007371007E000202CE0480007E7ED07371007E000202CE3360007E7ED078'),
	(2, 'Old Town', X'ACED0005737200136A6176612E7574696C2E41727261794C6973747881D21D99C7619D03000149000473697A6578700000000577040000000573720020636F6D2E616E64726F69642E6C69622E6D61702E6F736D2E47656F506F696E74000000000000000102000249000B6D4C61746974756465453649000C6D4C6F6E6769747564654536787002CE0480007EA5E07371007E000202CE0480007EE0787371007E000202CDE540007EE0787371007E000202CDE540007EA5E07371007E000202CE0480007EA5E078'),
	(3, 'Riverside', X'ACED0005737200136A6176612E7574696C2E41727261794C6973747881D21D99C7619D03000149000473697A6578700000000677040000000673720020636F6D2E616E64726F69642E6C69622E6D61702E6F736D2E47656F506F696E74000000000000000102000249000B6D4C61746974756465453649000C6D4C6F6E6769747564654536787002CDE540007E92587371007E000202CDE540007F07887371007E000202CDCDD0007F1B107371007E000202CDBE30007ECCF07371007E000202CDC600007E92587371007E000202CDE540007E925878');
INSERT INTO `PointOfInterestsNeighbourhoods` (`pointOfInterestServerId`, `neighbourhoodId`) VALUES
	(1001, 2),
	(1002, 2),
	(1003, 3),
	(1004, 1),
	(2001, 3),
	(2002, 2),
	(2003, 1),
	(3001, 2),
	(3002, 2),
	(3003, 3),
	(3004, 1),
	(4001, 2),
	(4002, 2),
	(5001, 2),
	(5002, 2);

-- Self-guided tours with stops, encoded tracks (Google polyline) and partner
INSERT INTO `Tours` (`tourId`, `difficulty`, `duration`, `length`, `overview`, `rating`, `ratingVotes`, `priceTier`, `latitude`, `longitude`, `title`, `subtitle`, `tips`, `url`, `userId`, `copyright`, `locationDetailId`, `ranking`) VALUES
	(1, 1, 2, 2400.0, 'A relaxed walk from the station through the Old Town to the castle hill lookout.', 4.5, 12, 0, 47.0445, 8.3105, 'Old Town Walk', 'Bridges, clocks and the castle hill', 'Wear good shoes: the last part up to the castle is steep.', 'http://127.0.0.1:8765/files/tours/1.html', 'ET_501', 'Riverton Tourism Office', 16, 1),
	(2, 1, 3, 3100.0, 'From the covered bridge along the river promenade to the boat landing on the lake.', 4.0, 7, 0, 47.05, 8.309, 'Riverside Promenade', 'Along the river to the lake', 'Bring a picnic; the benches at the lake are free.', 'http://127.0.0.1:8765/files/tours/2.html', 'ET_501', 'Riverton Tourism Office', 17, 2);
INSERT INTO `TourStopTypes` (`tourStopTypeId`, `name`) VALUES
	(1, 'Start / End'),
	(2, 'Stop');
INSERT INTO `TourStops` (`position`, `tourId`, `tourStopTypeId`, `tourStopId`, `stopLevel`, `overview`, `title`, `latitude`, `longitude`, `pointOfInterestServerId`) VALUES
	(1, 1, 1, 101, 0, 'Start in front of the station clock.', 'Start: Riverton Station', 47.0445, 8.3105, NULL),
	(2, 1, 2, 102, 0, 'Cross the bridge and look at the gable paintings.', 'Riverton Covered Bridge', 47.05, 8.309, 3001),
	(3, 1, 2, 103, 0, 'Taste the mountain cheese at the market.', 'Marktgasse Market Hall', 47.052, 8.3065, 5001),
	(4, 1, 2, 104, 0, 'Time your visit for the noon chimes.', 'Museum of Clocks', 47.0525, 8.303, 3002),
	(5, 1, 1, 105, 0, 'Enjoy the view over the lake.', 'End: Castle Hill Lookout', 47.065, 8.308, 3004),
	(1, 2, 1, 201, 0, 'Start at the south end of the bridge.', 'Start: Riverton Covered Bridge', 47.05, 8.309, 3001),
	(2, 2, 2, 202, 0, 'Stop for a pizza on the terrace.', 'Trattoria Riva', 47.0455, 8.3128, 1003),
	(3, 2, 2, 203, 0, 'The grand hotel garden is open to visitors.', 'Hotel Riverton Palace', 47.047, 8.316, 2001),
	(4, 2, 1, 204, 0, 'Board the paddle steamer or rest by the water.', 'End: Riva Lake Boat Landing', 47.041, 8.32, 3003);
INSERT INTO `EncodedTracks` (`encodedTrackId`, `zoomFactor`, `numLevels`, `encodedLevels`, `encodedPoints`, `elevationAndTime`) VALUES
	(1, 2, 4, 'B???????B', 'ckc~Gscvq@sNbBwQfEoFjH_DfEcBzT{TgEg^sN_XkH', NULL),
	(2, 2, 4, 'B?????B', 'omd~Ggzuq@nKkHrNkMkCsI_DkHvQoKvQoK', NULL);
INSERT INTO `Tracks` (`tourId`, `hexColor`, `encodedTrackId`, `length`, `position`, `trackId`) VALUES
	(1, 'FF9D05', 1, 2400.0, 1, 1),
	(2, '0A9D05', 2, 3100.0, 1, 2);
INSERT INTO `ToursPartners` (`tourPartnerId`, `tourId`, `partnerId`) VALUES
	(1, 1, 1),
	(2, 2, 1);

-- Trip idea with sections
INSERT INTO `TripIdeas` (`title`, `overview`, `mediaId`, `tripIdeaId`, `position`) VALUES
	('A day in Riverton', 'Breakfast by the bridge, clocks and chocolate, then dinner and a drink in the Old Town.', 43, 1, 0);
INSERT INTO `TripIdeaSections` (`tripIdeaId`, `title`, `tripIdeaSectionId`, `position`) VALUES
	(1, 'Morning', 11, 0),
	(1, 'Afternoon', 12, 1),
	(1, 'Evening', 13, 2);
INSERT INTO `TripIdeaSectionsPointOfInterests` (`tripIdeaSectionPointOfInterestServerId`, `tripIdeaSectionId`, `pointOfInterestServerId`, `position`) VALUES
	(1, 11, 1002, 0),
	(2, 11, 3001, 1),
	(3, 12, 3002, 0),
	(4, 12, 5002, 1),
	(5, 13, 1001, 0),
	(6, 13, 4001, 1);

-- Photos (urls served by the stub server; the small ones also ship in assets/thumbnails)
INSERT INTO `Medias` (`mediaId`, `mediaServerId`, `coordinateId`, `title`, `description`, `url`, `mediaType`, `smallPicture`, `mediumPicture`, `largePicture`, `captureTime`, `publishedDate`, `source`, `entityType`, `entityTypeId`, `duration`) VALUES
	(1, 9001, NULL, 'Zum Goldenen Fisch', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/1001_1_s.png', 'http://127.0.0.1:8765/files/photos/1001_1_m.png', 'http://127.0.0.1:8765/files/photos/1001_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 1001, NULL),
	(2, 9002, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/1001_2_s.png', 'http://127.0.0.1:8765/files/photos/1001_2_m.png', 'http://127.0.0.1:8765/files/photos/1001_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 1001, NULL),
	(3, 9003, NULL, 'Cafe Brueckenblick', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/1002_1_s.png', 'http://127.0.0.1:8765/files/photos/1002_1_m.png', 'http://127.0.0.1:8765/files/photos/1002_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 1002, NULL),
	(4, 9004, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/1002_2_s.png', 'http://127.0.0.1:8765/files/photos/1002_2_m.png', 'http://127.0.0.1:8765/files/photos/1002_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 1002, NULL),
	(5, 9005, NULL, 'Trattoria Riva', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/1003_1_s.png', 'http://127.0.0.1:8765/files/photos/1003_1_m.png', 'http://127.0.0.1:8765/files/photos/1003_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 1003, NULL),
	(6, 9006, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/1003_2_s.png', 'http://127.0.0.1:8765/files/photos/1003_2_m.png', 'http://127.0.0.1:8765/files/photos/1003_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 1003, NULL),
	(7, 9007, NULL, 'Spice Lane', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/1004_1_s.png', 'http://127.0.0.1:8765/files/photos/1004_1_m.png', 'http://127.0.0.1:8765/files/photos/1004_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 1004, NULL),
	(8, 9008, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/1004_2_s.png', 'http://127.0.0.1:8765/files/photos/1004_2_m.png', 'http://127.0.0.1:8765/files/photos/1004_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 1004, NULL),
	(9, 9009, NULL, 'Hotel Riverton Palace', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/2001_1_s.png', 'http://127.0.0.1:8765/files/photos/2001_1_m.png', 'http://127.0.0.1:8765/files/photos/2001_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 2001, NULL),
	(10, 9010, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/2001_2_s.png', 'http://127.0.0.1:8765/files/photos/2001_2_m.png', 'http://127.0.0.1:8765/files/photos/2001_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 2001, NULL),
	(11, 9011, NULL, 'Altstadt Inn', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/2002_1_s.png', 'http://127.0.0.1:8765/files/photos/2002_1_m.png', 'http://127.0.0.1:8765/files/photos/2002_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 2002, NULL),
	(12, 9012, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/2002_2_s.png', 'http://127.0.0.1:8765/files/photos/2002_2_m.png', 'http://127.0.0.1:8765/files/photos/2002_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 2002, NULL),
	(13, 9013, NULL, 'Lindenhof B&B', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/2003_1_s.png', 'http://127.0.0.1:8765/files/photos/2003_1_m.png', 'http://127.0.0.1:8765/files/photos/2003_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 2003, NULL),
	(14, 9014, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/2003_2_s.png', 'http://127.0.0.1:8765/files/photos/2003_2_m.png', 'http://127.0.0.1:8765/files/photos/2003_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 2003, NULL),
	(15, 9015, NULL, 'Riverton Covered Bridge', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/3001_1_s.png', 'http://127.0.0.1:8765/files/photos/3001_1_m.png', 'http://127.0.0.1:8765/files/photos/3001_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 3001, NULL),
	(16, 9016, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/3001_2_s.png', 'http://127.0.0.1:8765/files/photos/3001_2_m.png', 'http://127.0.0.1:8765/files/photos/3001_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 3001, NULL),
	(17, 9017, NULL, 'Museum of Clocks', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/3002_1_s.png', 'http://127.0.0.1:8765/files/photos/3002_1_m.png', 'http://127.0.0.1:8765/files/photos/3002_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 3002, NULL),
	(18, 9018, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/3002_2_s.png', 'http://127.0.0.1:8765/files/photos/3002_2_m.png', 'http://127.0.0.1:8765/files/photos/3002_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 3002, NULL),
	(19, 9019, NULL, 'Riva Lake Boat Tour', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/3003_1_s.png', 'http://127.0.0.1:8765/files/photos/3003_1_m.png', 'http://127.0.0.1:8765/files/photos/3003_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 3003, NULL),
	(20, 9020, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/3003_2_s.png', 'http://127.0.0.1:8765/files/photos/3003_2_m.png', 'http://127.0.0.1:8765/files/photos/3003_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 3003, NULL),
	(21, 9021, NULL, 'Castle Hill Lookout', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/3004_1_s.png', 'http://127.0.0.1:8765/files/photos/3004_1_m.png', 'http://127.0.0.1:8765/files/photos/3004_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 3004, NULL),
	(22, 9022, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/3004_2_s.png', 'http://127.0.0.1:8765/files/photos/3004_2_m.png', 'http://127.0.0.1:8765/files/photos/3004_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 3004, NULL),
	(23, 9023, NULL, 'The Lantern Bar', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/4001_1_s.png', 'http://127.0.0.1:8765/files/photos/4001_1_m.png', 'http://127.0.0.1:8765/files/photos/4001_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 4001, NULL),
	(24, 9024, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/4001_2_s.png', 'http://127.0.0.1:8765/files/photos/4001_2_m.png', 'http://127.0.0.1:8765/files/photos/4001_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 4001, NULL),
	(25, 9025, NULL, 'Club Kellergewoelbe', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/4002_1_s.png', 'http://127.0.0.1:8765/files/photos/4002_1_m.png', 'http://127.0.0.1:8765/files/photos/4002_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 4002, NULL),
	(26, 9026, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/4002_2_s.png', 'http://127.0.0.1:8765/files/photos/4002_2_m.png', 'http://127.0.0.1:8765/files/photos/4002_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 4002, NULL),
	(27, 9027, NULL, 'Marktgasse Market Hall', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/5001_1_s.png', 'http://127.0.0.1:8765/files/photos/5001_1_m.png', 'http://127.0.0.1:8765/files/photos/5001_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 5001, NULL),
	(28, 9028, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/5001_2_s.png', 'http://127.0.0.1:8765/files/photos/5001_2_m.png', 'http://127.0.0.1:8765/files/photos/5001_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 5001, NULL),
	(29, 9029, NULL, 'Riverton Chocolate Atelier', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/5002_1_s.png', 'http://127.0.0.1:8765/files/photos/5002_1_m.png', 'http://127.0.0.1:8765/files/photos/5002_1_l.png', NULL, '2013-05-01 12:00:00', NULL, 4, 5002, NULL),
	(30, 9030, NULL, NULL, NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/5002_2_s.png', 'http://127.0.0.1:8765/files/photos/5002_2_m.png', 'http://127.0.0.1:8765/files/photos/5002_2_l.png', NULL, '2013-06-01 12:00:00', NULL, 4, 5002, NULL),
	(31, 9031, NULL, 'Start: Riverton Station', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/stop_101_s.png', 'http://127.0.0.1:8765/files/photos/stop_101_m.png', 'http://127.0.0.1:8765/files/photos/stop_101_l.png', NULL, NULL, NULL, 3, 101, NULL),
	(32, 9032, NULL, 'Riverton Covered Bridge', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/stop_102_s.png', 'http://127.0.0.1:8765/files/photos/stop_102_m.png', 'http://127.0.0.1:8765/files/photos/stop_102_l.png', NULL, NULL, NULL, 3, 102, NULL),
	(33, 9033, NULL, 'Marktgasse Market Hall', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/stop_103_s.png', 'http://127.0.0.1:8765/files/photos/stop_103_m.png', 'http://127.0.0.1:8765/files/photos/stop_103_l.png', NULL, NULL, NULL, 3, 103, NULL),
	(34, 9034, NULL, 'Museum of Clocks', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/stop_104_s.png', 'http://127.0.0.1:8765/files/photos/stop_104_m.png', 'http://127.0.0.1:8765/files/photos/stop_104_l.png', NULL, NULL, NULL, 3, 104, NULL),
	(35, 9035, NULL, 'End: Castle Hill Lookout', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/stop_105_s.png', 'http://127.0.0.1:8765/files/photos/stop_105_m.png', 'http://127.0.0.1:8765/files/photos/stop_105_l.png', NULL, NULL, NULL, 3, 105, NULL),
	(36, 9036, NULL, 'Old Town Walk', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/tour_1_s.png', 'http://127.0.0.1:8765/files/photos/tour_1_m.png', 'http://127.0.0.1:8765/files/photos/tour_1_l.png', NULL, NULL, NULL, 2, 1, NULL),
	(37, 9037, NULL, 'Start: Riverton Covered Bridge', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/stop_201_s.png', 'http://127.0.0.1:8765/files/photos/stop_201_m.png', 'http://127.0.0.1:8765/files/photos/stop_201_l.png', NULL, NULL, NULL, 3, 201, NULL),
	(38, 9038, NULL, 'Trattoria Riva', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/stop_202_s.png', 'http://127.0.0.1:8765/files/photos/stop_202_m.png', 'http://127.0.0.1:8765/files/photos/stop_202_l.png', NULL, NULL, NULL, 3, 202, NULL),
	(39, 9039, NULL, 'Hotel Riverton Palace', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/stop_203_s.png', 'http://127.0.0.1:8765/files/photos/stop_203_m.png', 'http://127.0.0.1:8765/files/photos/stop_203_l.png', NULL, NULL, NULL, 3, 203, NULL),
	(40, 9040, NULL, 'End: Riva Lake Boat Landing', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/stop_204_s.png', 'http://127.0.0.1:8765/files/photos/stop_204_m.png', 'http://127.0.0.1:8765/files/photos/stop_204_l.png', NULL, NULL, NULL, 3, 204, NULL),
	(41, 9041, NULL, 'Riverside Promenade', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/tour_2_s.png', 'http://127.0.0.1:8765/files/photos/tour_2_m.png', 'http://127.0.0.1:8765/files/photos/tour_2_l.png', NULL, NULL, NULL, 2, 2, NULL),
	(42, 9042, NULL, 'Riverton Tourism Office', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/partner_1_s.png', 'http://127.0.0.1:8765/files/photos/partner_1_m.png', 'http://127.0.0.1:8765/files/photos/partner_1_l.png', NULL, NULL, NULL, 5, 1, NULL),
	(43, 9043, NULL, 'A day in Riverton', NULL, NULL, 0, 'http://127.0.0.1:8765/files/photos/tripidea_1_s.png', 'http://127.0.0.1:8765/files/photos/tripidea_1_m.png', 'http://127.0.0.1:8765/files/photos/tripidea_1_l.png', NULL, NULL, NULL, 6, 1, NULL);

-- Transit lines and stops (line color without "#"; Tram 1 has an icon, Bus 7 shows its color)
INSERT INTO `TransitLines` (`lineId`, `name`, `iconUrl`, `localName`, `operator`, `color`, `icon`, `type`) VALUES
	(1, 'Tram 1', NULL, 'Tram 1 Bahnhof - Schlossberg', 'Riverton Verkehrsbetriebe', 'D52B1E', X'89504E470D0A1A0A0000000D4948445200000018000000180806000000E0773DF8000000254944415478DA63B8AA2DF79F969861D482510B462D18B560D482510B462D18B560685800007D49C17D781651DB0000000049454E44AE426082', 0),
	(7, 'Bus 7', NULL, 'Bus 7 Bahnhof - Seeufer', 'Riverton Verkehrsbetriebe', '0066CC', NULL, 0);
INSERT INTO `TransitStops` (`stopId`, `name`, `localName`, `latitude`, `longitude`) VALUES
	(1, 'Riverton Station', 'Bahnhof Riverton', 47.0445, 8.3105),
	(2, 'Market Square', 'Marktplatz', 47.0518, 8.3078),
	(3, 'Covered Bridge', 'Kapellbruecke', 47.0503, 8.3095),
	(4, 'Lake Shore', 'Seeufer', 47.0415, 8.319),
	(5, 'Castle Hill', 'Schlossberg', 47.064, 8.307);
INSERT INTO `TransitStopsLines` (`lineId`, `stopId`, `stopLineId`) VALUES
	(1, 1, 1),
	(7, 1, 2),
	(1, 2, 3),
	(1, 3, 4),
	(7, 3, 5),
	(7, 4, 6),
	(1, 5, 7);

-- ATMs (atmFacility: ATMFeature bits accessible 1, chip 2, open 24 hours 4)
INSERT INTO `Atms` (`atmId`, `atmServerId`, `name`, `latitude`, `longitude`, `address`, `atmCount`, `atmFacility`) VALUES
	(1, 7001, 'Riverton Cantonal Bank', 47.051, 8.308, 'Marktgasse 4, 6000 Riverton', 2, 7),
	(2, 7002, 'Post Office ATM', 47.0447, 8.3112, 'Bahnhofplatz 2, 6000 Riverton', 1, 2),
	(3, 7003, 'Lakeside Savings', 47.042, 8.3175, 'Seestrasse 20, 6000 Riverton', 1, 3);

-- Currencies (exchangeRate: US dollars for one unit)
INSERT INTO `Currencies` (`currencyId`, `currencyCode`, `name`, `symbol`, `exchangeRate`) VALUES
	(1, 'CHF', 'Swiss Franc', 'CHF', 1.1),
	(2, 'EUR', 'Euro', '€', 1.08),
	(3, 'GBP', 'British Pound', '£', 1.27),
	(4, 'JPY', 'Japanese Yen', '¥', 0.0067),
	(5, 'USD', 'US Dollar', '$', 1.0);

-- Learn about the city
INSERT INTO `InformationSections` (`informationSectionId`, `informationSectionServerId`, `categoryType`, `title`, `text`) VALUES
	(1, 1, 0, 'History', '<h2>History</h2><p>Riverton grew up around a ford of the river Riva in the 12th century. The covered bridge of 1365 and the guild houses of the Old Town date from its time as a market town on the road over the pass.</p>'),
	(2, 2, 0, 'Getting around', '<h2>Getting around</h2><p>The Old Town is small and best seen on foot. Tram 1 runs from the station to the castle hill and Bus 7 to the lake shore every ten minutes. A day pass costs CHF 8.</p>'),
	(3, 3, 0, 'Money and tipping', '<h2>Money and tipping</h2><p>The currency is the Swiss franc (CHF). Service is included in prices; rounding up the bill is usual. ATMs are at the station and on the market square.</p>'),
	(4, 4, 0, 'Weather', '<h2>Weather</h2><p>Summers are warm and wet, winters cold with fog over the lake. May to September is the best time for the boat trips.</p>');

-- Instant search index: places (level 0, type = pointOfInterestType), tours, transit stops, ATMs, and level-1 keywords for cuisines (18), amenities (33), attraction types (64 | category flag), neighbourhoods (512)
INSERT INTO `KeywordContexts` (`keywordContextId`, `fulltext`, `entityType`, `entityTypeId`, `level`, `latitude`, `longitude`, `address`, `ranking`) VALUES
	(1, 'Zum Goldenen Fisch', 2, 1001, 0, 47.0512, 8.3071, 'Fischmarkt 3, 6000 Riverton, Switzerland', 1),
	(2, 'Cafe Brueckenblick', 2, 1002, 0, 47.0497, 8.3102, 'Brueckengasse 1, 6000 Riverton, Switzerland', 2),
	(3, 'Trattoria Riva', 2, 1003, 0, 47.0455, 8.3128, 'Uferweg 18, 6000 Riverton, Switzerland', 3),
	(4, 'Spice Lane', 2, 1004, 0, 47.0592, 8.304, 'Hangweg 7, 6000 Riverton, Switzerland', 4),
	(5, 'Hotel Riverton Palace', 1, 2001, 0, 47.047, 8.316, 'Seestrasse 1, 6000 Riverton, Switzerland', 1),
	(6, 'Altstadt Inn', 1, 2002, 0, 47.053, 8.3055, 'Kornmarkt 9, 6000 Riverton, Switzerland', 2),
	(7, 'Lindenhof B&B', 524288, 2003, 0, 47.062, 8.298, 'Lindenweg 4, 6000 Riverton, Switzerland', 1),
	(8, 'Riverton Covered Bridge', 4, 3001, 0, 47.05, 8.309, 'Brueckengasse, 6000 Riverton, Switzerland', 1),
	(9, 'Museum of Clocks', 4, 3002, 0, 47.0525, 8.303, 'Uhrengasse 12, 6000 Riverton, Switzerland', 3),
	(10, 'Riva Lake Boat Tour', 2056, 3003, 0, 47.041, 8.32, 'Landungssteg 2, 6000 Riverton, Switzerland', 2),
	(11, 'Castle Hill Lookout', 4, 3004, 0, 47.065, 8.308, 'Schlossweg, 6000 Riverton, Switzerland', 4),
	(12, 'The Lantern Bar', 8192, 4001, 0, 47.0515, 8.311, 'Laternengasse 5, 6000 Riverton, Switzerland', 5),
	(13, 'Club Kellergewoelbe', 8192, 4002, 0, 47.054, 8.3085, 'Kellergasse 2, 6000 Riverton, Switzerland', 8),
	(14, 'Marktgasse Market Hall', 4096, 5001, 0, 47.052, 8.3065, 'Marktgasse 1, 6000 Riverton, Switzerland', 6),
	(15, 'Riverton Chocolate Atelier', 4096, 5002, 0, 47.0488, 8.3045, 'Zuckergasse 8, 6000 Riverton, Switzerland', 7),
	(16, 'Swiss', 18, 1, 1, NULL, NULL, NULL, NULL),
	(17, 'Seafood', 18, 2, 1, NULL, NULL, NULL, NULL),
	(18, 'Cafe', 18, 3, 1, NULL, NULL, NULL, NULL),
	(19, 'Italian', 18, 4, 1, NULL, NULL, NULL, NULL),
	(20, 'Pizza', 18, 5, 1, NULL, NULL, NULL, NULL),
	(21, 'Indian', 18, 6, 1, NULL, NULL, NULL, NULL),
	(22, 'Free Wi-Fi', 33, 1, 1, NULL, NULL, NULL, NULL),
	(23, 'Restaurant', 33, 2, 1, NULL, NULL, NULL, NULL),
	(24, 'Fitness Center', 33, 3, 1, NULL, NULL, NULL, NULL),
	(25, 'Parking', 33, 4, 1, NULL, NULL, NULL, NULL),
	(26, 'Breakfast included', 33, 5, 1, NULL, NULL, NULL, NULL),
	(27, 'Landmarks', 64, 101, 1, NULL, NULL, NULL, NULL),
	(28, 'History Museums', 64, 102, 1, NULL, NULL, NULL, NULL),
	(29, 'Boat Tours', 72, 103, 1, NULL, NULL, NULL, NULL),
	(30, 'Lookouts', 64, 104, 1, NULL, NULL, NULL, NULL),
	(31, 'Bars & Pubs', 8256, 105, 1, NULL, NULL, NULL, NULL),
	(32, 'Dance Clubs', 8256, 106, 1, NULL, NULL, NULL, NULL),
	(33, 'Flea & Street Markets', 4160, 107, 1, NULL, NULL, NULL, NULL),
	(34, 'Specialty Shops', 4160, 108, 1, NULL, NULL, NULL, NULL),
	(35, 'Hillcrest', 512, 1, 1, NULL, NULL, NULL, NULL),
	(36, 'Old Town', 512, 2, 1, NULL, NULL, NULL, NULL),
	(37, 'Riverside', 512, 3, 1, NULL, NULL, NULL, NULL),
	(38, 'Old Town Walk', 128, 1, 0, 47.0445, 8.3105, NULL, 1),
	(39, 'Riverside Promenade', 128, 2, 0, 47.05, 8.309, NULL, 2),
	(40, 'Riverton Station', 256, 1, 0, 47.0445, 8.3105, NULL, NULL),
	(41, 'Market Square', 256, 2, 0, 47.0518, 8.3078, NULL, NULL),
	(42, 'Covered Bridge', 256, 3, 0, 47.0503, 8.3095, NULL, NULL),
	(43, 'Lake Shore', 256, 4, 0, 47.0415, 8.319, NULL, NULL),
	(44, 'Castle Hill', 256, 5, 0, 47.064, 8.307, NULL, NULL),
	(45, 'Riverton Cantonal Bank', 2097152, 1, 0, 47.051, 8.308, 'Marktgasse 4, 6000 Riverton', NULL),
	(46, 'Post Office ATM', 2097152, 2, 0, 47.0447, 8.3112, 'Bahnhofplatz 2, 6000 Riverton', NULL),
	(47, 'Lakeside Savings', 2097152, 3, 0, 47.042, 8.3175, 'Seestrasse 20, 6000 Riverton', NULL);

-- Other city guides: in the city guide program MCity reads this database (CTApplication is not running); the same sample rows as the catalog database, refreshed online by InstalledAppsHelper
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
