package app.download;

import app.model.Video;

public final class ContentLengthFetcher implements ac.s_2 {
    public final Video video;
    public final String quality;
    public final VideoSourceCache cache;

    public ContentLengthFetcher(Video video, String str, VideoSourceCache videoSourceCache) {
        this.video = video;
        this.quality = str;
        this.cache = videoSourceCache;
    }

    @Override // ac.s_2
    public final void a(ac.q_2 emitter) {
        Video video = this.video;
        String key = this.quality;
        VideoSourceCache cache = this.cache;

        ee.d0_2.a_2 builder = new ee.d0_2.a_2();
        String videoUrl = video.getUrl(key);
        md.j_2.b(videoUrl);
        builder.g(videoUrl);
        // HEAD returns headers only, so no body is transferred.
        builder.e("HEAD", null);
        ee.d0_2 request = builder.a();

        ee.h0_2 response = ((ie.e_2) cache.clock.get().c(request)).a();
        long contentLen;
        try {
        	String length = ee.h0_2.b(response, "Content-Length", null, 2);
        	long clLength;
        	// A missing header yields 0. A non-numeric value throws NumberFormatException, and
        	// nothing is emitted.
        	if (length == null) 
        		clLength = 0;
        	else
        		clLength = Long.parseLong(length);
        	
        	contentLen = clLength;
        } catch (Throwable e) {
        	try {
        		throw e;
        	} finally {
        		// The response goes to uc.a_2.r with the error before that error propagates.
        		uc.a_2.r(response, e);
        	}
        }
        uc.a_2.r(response, null);

        ((mc.b_2.a_2) emitter).a(contentLen);
    }
}
