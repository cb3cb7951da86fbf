/*
 * Combines two lists of VideoEntity into one list of Video objects. It maps each entity back to a
 * Video, drops duplicates through an ArraySet using Video equality, and sorts the rest with
 * VideoRankComparator. Neither input list is modified.
 */
package app.download;

import app.data.VideoEntity;
import app.model.Video;

import androidx.collection.ArraySet;

import io.reactivex.rxjava3.functions.BiFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SortedMerger implements BiFunction {
    public static final SortedMerger INSTANCE = new SortedMerger();

    @Override
    public final Object apply(Object downloaded, Object queued) {
        List<VideoEntity> downloadedEntities = (List) downloaded;
        List<VideoEntity> queuedEntities = (List) queued;
        // The first list's entries come before the second's, so for equal videos the one from the
        // first list is met first.
        List merged = new ArrayList(downloadedEntities);
        merged.addAll(queuedEntities);
        ArrayList videos = new ArrayList(merged.size());
        Iterator<VideoEntity> it = merged.iterator();

        while(it.hasNext()) {
            VideoEntity entity = it.next();
            // Argument order differs from field order: iconUrl goes eleventh. Keep it matched to
            // the copy in DownloadStartTask.
            Video video = new Video(entity.videoId, entity.lengthSeconds, entity.title, entity.deck, entity.userName, entity.youtubeId, entity.siteDetailUrl, entity.lowUrl, entity.highUrl, entity.hdUrl, entity.iconUrl, entity.publishDate);
            videos.add(video);
        }

        // Collect into a set to drop duplicates before sorting.
        ArraySet<Video> uniqueVideos = new ArraySet<>();
        // ArraySet does not replace an element that is already present, so the first copy of a
        // duplicate is the one kept.
        CollectionsKt.toCollection(videos, uniqueVideos);

        VideoRankComparator rankComp = new VideoRankComparator();
        List res;

        // Zero or one video needs no sort and is returned as a Kotlin list.
        if (uniqueVideos.size() <= 1) {
            res = CollectionsKt.toList(uniqueVideos);
        } else {
            Object[] tmpArray = uniqueVideos.toArray(new Object[0]);
            int n = tmpArray.length;
            if (n > 1) {
                Arrays.sort(tmpArray, rankComp);
            }
            // Arrays.sort on objects is stable, so equally ranked videos keep the set's iteration
            // order. The list returned by Arrays.asList is fixed-size: add and remove throw
            // UnsupportedOperationException.
            res = Arrays.asList(tmpArray);
        }

        return res;
    }
}
