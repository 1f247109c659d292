// Stand-in for the live SDK's host parameters (not available): the builder keeps the init extras.
package com.bytedance.android.live.base.api;

import java.util.HashMap;
import java.util.Map;

public interface ILiveHostContextParam {
    class Builder {
        public final Map<String, String> extras = new HashMap<>();

        public Builder addHostInitExtra(Map<String, String> extra) {
            extras.putAll(extra);
            return this;
        }
    }
}
