/*
 * Audio media stored in the Medias table and always tagged with the AUDIO media type.
 */
package com.fendario.android.lib.cityguide.models;

import com.j256.ormlite.table.DatabaseTable;
import com.fendario.android.lib.cityguide.services.thrift.gen.Audio;
import com.fendario.android.lib.cityguide.services.thrift.gen.MediaType;

@DatabaseTable(tableName = "Medias")
public class MAudio extends MMedia {
    private static final long serialVersionUID = 1L;

    public MAudio() {
        this.mediaType = MediaType.AUDIO.getValue();
    }

    /**
     * Copies duration, URL, description and title from a server Audio. Source and coordinate are
     * set only when present, and keep their defaults otherwise.
     */
    public MAudio(Audio audio) {
        this.duration = audio.duration;
        this.url = audio.mediaUrl;
        this.description = audio.desc;
        this.title = audio.title;

        if (audio.source != null) {
            this.source = audio.source.getValue();
        }

        if (audio.coordinate != null) {
            this.mCoordinate = new MCoordinate(audio.coordinate);
        }

        this.mediaType = MediaType.AUDIO.getValue();
    }

    @Override
    protected MAudio getInstance() {
        return this;
    }
}
