// Stand-in for Baidu's map SDK, which no registry here serves: only what the app calls.
package com.baidu.mapapi.map;

/** A position for the map layer, holding what its Builder got. */
public class MyLocationData {
    public final float accuracy;
    public final double longitude;

    private MyLocationData(Builder builder) {
        accuracy = builder.accuracy;
        longitude = builder.longitude;
    }

    public static class Builder {
        private float accuracy;
        private double longitude;

        public Builder accuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder longitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public MyLocationData build() {
            return new MyLocationData(this);
        }
    }
}
