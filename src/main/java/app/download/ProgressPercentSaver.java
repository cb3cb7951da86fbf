/*
 * Saves a playback position for a video. It writes the video's metadata, decides whether the video
 * counts as watched, and inserts a UsageRecord with the position and the caller's timestamp. It
 * then notifies listeners and, when asked, schedules an upload. The position is used both as the
 * stored seconds and as the numerator of the watched ratio.
 */
package app.download;

import app.data.EntryStore;
import app.data.UsageRecord;
import app.data.UsageStore;
import app.data.VideoEntity;
import app.events.VideoUpdates;
import app.model.Video;
import io.reactivex.rxjava3.functions.Action;
import java.time.Instant;

public final class ProgressPercentSaver implements Action {
    public final VideoProgressManager progressSyncManager;
    public final Video video;
    public final int progress;
    public final Instant updatedAt;
    public final boolean syncAfter;

    public ProgressPercentSaver(VideoProgressManager progressSyncManager, Video video, int progress, Instant updatedAt, boolean syncAfter) {
        this.progressSyncManager = progressSyncManager;
        this.video = video;
        this.progress = progress;
        this.updatedAt = updatedAt;
        this.syncAfter = syncAfter;
    }

    @Override
    public final void run() {
        VideoProgressManager progressSyncManager = this.progressSyncManager;
        Video video = this.video;
        int progress = this.progress;
        Instant updatedAt = this.updatedAt;
        boolean syncAfter = this.syncAfter;

        // This is the same metadata copy as in DownloadStartTask, so the usage record has a
        // matching video row.
        EntryStore videoDao = progressSyncManager.database.videoDao();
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

        // At least 95% played, or already marked, counts as watched.
        double playedSeconds = progress;
        double lengthSeconds = video.lengthSeconds;
        // With a length of 600, a progress of 570 gives exactly 0.95 and counts as watched, while
        // 569 gives about 0.948 and falls back to isCompleted. isCompleted is queried only when
        // the ratio fails. A length of 0 gives Infinity for any positive progress, which counts as
        // watched. 0/0 gives NaN, which compares false.
        boolean watched = playedSeconds / lengthSeconds >= 0.95 || progressSyncManager.isCompleted(video.id);

        UsageRecord usageRecord = new UsageRecord();
        usageRecord.videoId = video.id;
        usageRecord.timeSeconds = progress;
        usageRecord.isWatched = watched;
        // The timestamp comes from the caller, unlike ProgressRecordSaver, which stamps the record
        // with the current time.
        usageRecord.lastUpdated = updatedAt;

        UsageStore usageStore = progressSyncManager.database.usageStore();
        usageStore.insert(usageRecord);

        VideoUpdates.notifyChanged(video.id);

        // The upload is scheduled only after the local insert and the notification have run.
        if (syncAfter) {
            progressSyncManager.scheduleUploadJob();
        }
    }
}
