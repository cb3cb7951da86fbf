/*
 * Queues a video for download at one quality. It stores the video's metadata as a VideoEntity and
 * inserts a LevelState whose priority is one above the highest priority in the registry snapshot.
 * It then starts VideoDownloadService and notifies listeners. The steps run in order on the
 * calling thread, so both rows are written before the service is started.
 */
package app.download;

import android.content.Context;
import android.content.Intent;

import app.data.EntryStore;
import app.data.LevelState;
import app.data.StateStore;
import app.data.VideoEntity;
import app.events.VideoUpdates;
import app.model.Video;
import com.pelvevan.videobomb.service.VideoDownloadService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import io.reactivex.rxjava3.functions.Action;

import kotlin.Pair;

public final class DownloadStartTask implements Action {
    public final VideoFileStore videoFileStore;
    public final Video video;
    public final String quality;
    public final Context context;

    public DownloadStartTask(VideoFileStore videoFileStore, Video video, String quality, Context context) {
        this.videoFileStore = videoFileStore;
        this.video = video;
        this.quality = quality;
        this.context = context;
    }

    @Override
    public final void run() {
        VideoFileStore videoFileStore = this.videoFileStore;
        Video video = this.video;
        String quality = this.quality;
        Context context = this.context;

        // The field-by-field copy matches the one in ProgressPercentSaver and ProgressRecordSaver,
        // and SortedMerger maps it back into a Video.
        EntryStore videoDao = videoFileStore.database.videoDao();
        VideoEntity entity = new VideoEntity();
        entity.videoId = video.id;
        entity.lengthSeconds = video.lengthSeconds;
        entity.title = video.getTitle();
        entity.deck = video.getDeck();
        entity.userName = video.getUser();
        entity.iconUrl = video.getSuperUrl();
        entity.youtubeId = video.getYoutubeId();
        entity.siteDetailUrl = video.getSiteDetailUrl();
        entity.lowUrl = video.getLowUrl();
        entity.highUrl = video.getHighUrl();
        entity.hdUrl = video.getHdUrl();
        entity.publishDate = video.getPublishDate();
        videoDao.insert(entity);

        // The snapshot is keyed by video id and quality pairs, and only the priorities are read
        // from it.
        Map<Pair<Integer, String>, LevelState> levels = videoFileStore.getRegistry().snapshot();
        ArrayList<Integer> limits = new ArrayList(levels.size());
        for (Map.Entry<Pair<Integer, String>, LevelState> entry : levels.entrySet()) {
            limits.add(entry.getValue().priority);
        }

        // The new entry is queued after the highest existing position.
        Integer maxLimit;
        Iterator<Integer> it = limits.iterator();
        // An empty snapshot leaves maxLimit null, which is treated as 0 below.
        if (!it.hasNext()) {
            maxLimit = null;
        } else {
            Integer max = it.next();
            while (it.hasNext()) {
                Integer next = it.next();
                // The value is replaced only when strictly smaller, so equal priorities keep the
                // first one met.
                if (max.compareTo(next) < 0) {
                    max = next;
                }
            }
            maxLimit = max;
        }

        int maxLimitValue = maxLimit == null ? 0 : maxLimit;
        // Priorities 3, 7 and 5 give a maximum of 7 and a new priority of 8. An empty registry
        // gives 1. A maximum of Integer.MAX_VALUE would wrap to Integer.MIN_VALUE.
        int nextLimit = maxLimitValue + 1;

        StateStore stateStore = videoFileStore.database.stateStore();
        LevelState levelState = new LevelState();
        levelState.videoId = video.id;
        levelState.quality = quality;
        levelState.priority = nextLimit;
        stateStore.insert(levelState);

        Intent intent = new Intent(context, VideoDownloadService.class);
        // If the service is already running, Android delivers this intent to it rather than
        // creating a second instance.
        context.startService(intent);

        VideoUpdates.notifyChanged(video.id);
    }
}
