/*
 * Maps a Video object from the service onto a row of the shared Medias table and sets the video
 * media type, so these rows can be told apart from other media kinds.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.MediaType;
import com.fendario.android.lib.cityguide.services.thrift.gen.Video;

@DatabaseTable(tableName = "Medias")
public class MVideo extends MMedia {
	private static final long serialVersionUID = 1L;

	public MVideo() {
		this.mediaType = MediaType.VIDEO.getValue();
	}

	public MVideo(Video video) {
		this.duration = video.duration;
		this.url = video.mediaUrl;
		this.smallPicture = video.thumbnail;
		this.description = video.desc;
		this.title = video.title;

		this.captureTime = video.captureTime;

		// A null source or coordinate leaves that field unset rather than failing.
		if (video.source != null) {
			this.source = video.source.getValue();
		}

		if (video.coordinate != null) {
			this.mCoordinate = new MCoordinate(video.coordinate);
		}

		this.mediaType = MediaType.VIDEO.getValue();
	}

	@Override
	protected MVideo getInstance() {
		return this;
	}
}
