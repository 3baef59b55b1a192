// Stand-in for the speech service client SDK (not available off device): what to speak: audio
// from a URL or a stream, with the token and namespace it belongs to.
package amazon.speech.simclient.tts;

import java.io.InputStream;
import java.net.URL;

public class TtsContent {
    private final Builder.TtsData mData;
    private final String mContentToken;
    private final String mNamespace;
    private final boolean mSpeechMarksProcessing;

    private TtsContent(Builder builder) {
        mData = builder.mData;
        mContentToken = builder.mContentToken;
        mNamespace = builder.mNamespace;
        mSpeechMarksProcessing = builder.mSpeechMarksProcessing;
    }

    public String getContentToken() {
        return mContentToken;
    }

    public String getNamespace() {
        return mNamespace;
    }

    public Builder.TtsData getData() {
        return mData;
    }

    @Override
    public String toString() {
        return mNamespace + " token=" + mContentToken + " url=" + (mData == null ? null : mData.mNetworkUrl)
                + " speechMarks=" + mSpeechMarksProcessing;
    }

    public static class Builder {
        private TtsData mData;
        private String mContentToken;
        private String mNamespace;
        private boolean mSpeechMarksProcessing;

        public Builder() {
        }

        public Builder setTtsData(TtsData data) {
            mData = data;
            return this;
        }

        public Builder setContentToken(String contentToken) {
            mContentToken = contentToken;
            return this;
        }

        public Builder setNamespace(String namespace) {
            mNamespace = namespace;
            return this;
        }

        public Builder setSpeechMarksProcessing(boolean speechMarksProcessing) {
            mSpeechMarksProcessing = speechMarksProcessing;
            return this;
        }

        public TtsContent build() {
            return new TtsContent(this);
        }

        public static class TtsData {
            public URL mNetworkUrl;
            public InputStream mInputStream;

            public TtsData(URL networkUrl) {
                mNetworkUrl = networkUrl;
            }
        }
    }
}
