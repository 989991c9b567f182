package adconfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad config of the app: per placement, a pick strategy and the ad units (sources) to load.
 * Read from JSON of the form
 * {"strategy": 1, "sources": [{"id": "...", "option": "1", "weight": "0.5", "priority": "2"}]}.
 */
public class AdConfig {

    public static class PlacementConfig {
        /** 1: highest revenue first, 2: highest priority first, 3: weighted random. */
        public final int strategy;
        public final List<SourceConfig> sources;

        public PlacementConfig(int strategy, List<SourceConfig> sources) {
            this.strategy = strategy;
            this.sources = sources;
        }

        public int getStrategy() {
            return strategy;
        }

        public List<SourceConfig> getSources() {
            return sources;
        }

        public static PlacementConfig fromJson(JSONObject json) {
            List<SourceConfig> sources = new ArrayList<>();
            JSONArray array = json.optJSONArray("sources");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject source = array.optJSONObject(i);
                    if (source != null) {
                        sources.add(new SourceConfig(source.optString("id"), source.optString("option", "0"),
                                source.optString("weight", null), source.optString("priority", null)));
                    }
                }
            }
            return new PlacementConfig(json.optInt("strategy", 0), sources);
        }

        /** One ad unit. option is the ad format code, weight a fraction of 1, priority an int. */
        public static class SourceConfig {
            public final String adUnitId;
            public final String option;
            public final String weight;
            public final String priority;

            public SourceConfig(String adUnitId, String option, String weight, String priority) {
                this.adUnitId = adUnitId;
                this.option = option;
                this.weight = weight;
                this.priority = priority;
            }

            public String getAdUnitId() {
                return adUnitId;
            }

            public String getOption() {
                return option;
            }

            public String getWeight() {
                return weight;
            }

            public String getPriority() {
                return priority;
            }
        }
    }
}
