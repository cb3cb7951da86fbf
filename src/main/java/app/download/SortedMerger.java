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

    @Override // dc.b_2
    public final Object apply(Object obj, Object obj2) {
        // Both inputs are cast unchecked, so each must be a list of VideoEntity.
        List<VideoEntity> entityList = (List) obj;
        List<VideoEntity> entityList2 = (List) obj2;
        List merged = new ArrayList(entityList);
        merged.addAll(entityList2);
        ArrayList downloadsList = new ArrayList(merged.size());
        Iterator<VideoEntity> vit = merged.iterator();

        while(vit.hasNext()) {
            VideoEntity entity = vit.next();
            // Argument order differs from field order: entity.f goes eleventh. Keep it matched to
            // the copy in DownloadStartTask.
            Video video = new Video(entity.videoId, entity.lengthSeconds, entity.title, entity.deck, entity.userName, entity.youtubeId, entity.siteDetailUrl, entity.lowUrl, entity.highUrl, entity.hdUrl, entity.iconUrl, entity.publishDate);
            downloadsList.add(video);
        }

        // Collect into a set to drop duplicates before sorting.
        ArraySet<Video> outDownloads = new ArraySet<>();
        CollectionsKt.toCollection(downloadsList, outDownloads);

        VideoRankComparator rankComp = new VideoRankComparator();
        List res;

        // With zero or one entry, no sort is needed.
        if (outDownloads.size() <= 1) {
            res = CollectionsKt.toList(outDownloads);
        } else {
            Object[] tmpArray = outDownloads.toArray(new Object[0]);
            int n = tmpArray.length;
            if (n > 1) {
                Arrays.sort(tmpArray, rankComp);
            }
            // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add or
            // remove.
            res = Arrays.asList(tmpArray);
        }

        return res;
    }
}
