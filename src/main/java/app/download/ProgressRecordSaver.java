/*
 * Records a watched or unwatched mark for a video. It writes the video's metadata and reads the
 * current watched seconds from the manager. It then inserts a UsageRecord with those seconds, the
 * caller's flag and the current time. Listeners are notified, and an upload is scheduled when
 * asked. Unlike ProgressPercentSaver, the flag is taken exactly as given, with no 95% rule.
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

public final class ProgressRecordSaver implements Action {
    public final VideoProgressManager progressSyncManager;
    public final Video video;
    public final boolean watched;
    public final boolean syncAfter;

    public ProgressRecordSaver(VideoProgressManager progressSyncManager, Video video, boolean watched, boolean syncAfter) {
        this.progressSyncManager = progressSyncManager;
        this.video = video;
        this.watched = watched;
        this.syncAfter = syncAfter;
    }

    @Override
    public final void run() {
        VideoProgressManager progressSyncManager = this.progressSyncManager;
        Video video = this.video;
        boolean watched = this.watched;
        boolean syncAfter = this.syncAfter;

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

        // The stored position is carried forward from the manager, so marking a video changes the
        // flag without changing its seconds.
        int total = progressSyncManager.getWatchedSeconds(video.id);
        // The current time is read here at run time, not when this Action was built.
        Instant instant = Instant.now();

        UsageRecord usageRecord = new UsageRecord();
        usageRecord.videoId = video.id;
        usageRecord.timeSeconds = total;
        usageRecord.isWatched = watched;
        usageRecord.lastUpdated = instant;

        UsageStore usageStore = progressSyncManager.database.usageStore();
        usageStore.insert(usageRecord);

        VideoUpdates.notifyChanged(video.id);

        // The upload job is scheduled only after the record is inserted and listeners are told.
        if (syncAfter) {
            progressSyncManager.scheduleUploadJob();
        }
    }
}
