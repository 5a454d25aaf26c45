/*
 * Builds the body of a video tracking request: a session id, an offer id and a list of video
 * entries, each pairing a media URL with its progress. Callers add one entry per setVideoProgress
 * call. The list is created on the first call, so it stays null until then, and with Gson's
 * default settings the Videos key is then left out.
 */
package com.nativex.monetization.business;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TrackMRAIDVideoRequestData
{
    @SerializedName("SessionId")
    private String sessionId;

    @SerializedName("OfferId")
    private String offerId;

    @SerializedName("Videos")
    private List<VideoStructure> videos;

    /**
     * One element of the Videos array, written out as Progress and VideoUrl.
     */
    protected class VideoStructure
    {
        @SerializedName("Progress")
        private Float progress;

        @SerializedName("VideoUrl")
        private String videoUrl;

        public VideoStructure(Float assetProgress, String mediaUrl)
        {
            progress = assetProgress;
            videoUrl = mediaUrl;
        }

        public Float getProgress()
        {
            return progress;
        }

        public void setProgress(Float progress)
        {
            this.progress = progress;
        }

        public String getVideoUrl()
        {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl)
        {
            this.videoUrl = videoUrl;
        }
    }

    public String getSessionId()
    {
        return sessionId;
    }

    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    public String getOfferId()
    {
        return offerId;
    }

    public void setOfferId(String offerId)
    {
        this.offerId = offerId;
    }

    /**
     * Appends rather than replaces: two calls with the same URL, such as 0.25 then 0.5, leave two
     * entries in the list, one with each progress value.
     */
    public void setVideoProgress(String mediaUrl, float assetProgress)
    {
        if (videos == null)
        {
            videos = new ArrayList<VideoStructure>();
        }

        // The constructor takes progress first and URL second, the reverse of this method's
        // parameters; the float is boxed into Float here.
        VideoStructure data = new VideoStructure(assetProgress, mediaUrl);
        videos.add(data);

    }
}
