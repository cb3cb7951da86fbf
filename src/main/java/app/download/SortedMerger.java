package app.download;

import app.data.VideoEntity;
import app.model.Video;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class SortedMerger implements dc.b_2 {
    public static final SortedMerger INSTANCE = new SortedMerger();

    @Override // dc.b_2
    public final Object a(Object obj, Object obj2) {
        // Both inputs are cast unchecked, so each must be a list of VideoEntity.
        List<VideoEntity> entityList = (List) obj;
        List<VideoEntity> entityList2 = (List) obj2;
        List merged = bd.f_2.q(entityList, entityList2);
        ArrayList downloadsList = new ArrayList(uc.a_2.s(merged, 10));
        Iterator<VideoEntity> vit = merged.iterator();

        while(vit.hasNext()) {
            VideoEntity entity = vit.next();
            // Argument order differs from field order: entity.f goes eleventh. Keep it matched to
            // the copy in DownloadStartTask.
            Video video = new Video(entity.id, entity.lengthSeconds, entity.c, entity.d, entity.e, entity.g, entity.h, entity.i, entity.j, entity.k, entity.f, entity.l);
            downloadsList.add(video);
        }

        // Collect into a set to drop duplicates before sorting.
        v.c_2 outDownloads = new v.c_2();
        bd.f_2.u(downloadsList,outDownloads);

        VideoRankComparator rankComp = new VideoRankComparator();
        List res;

        // With zero or one entry, no sort is needed.
        if (outDownloads.size() <= 1) {
            res = bd.f_2.v(outDownloads);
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
