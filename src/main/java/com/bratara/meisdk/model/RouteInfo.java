/*
 * Holds one route as a tree of plain beans. A route has bounding corners and a list of legs. Each
 * leg has endpoints, addresses, distance, duration and a list of steps, and each step has its own
 * endpoints, instruction text, travel mode and an encoded polyline. Callers fill in every value
 * through setters, and nothing here checks or links them. Only Polyline does any work: decodePoly
 * turns its encoded points string into a list of coordinates.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteInfo implements Serializable {
    /**
     * Both route fields start null until their setters run. Leg.steps is different, because it
     * starts as an empty list.
     */
    private Bounds bounds;
    private List<Leg> legs;

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public List<Leg> getLegs() {
        return legs;
    }

    public void setLegs(List<Leg> legs) {
        this.legs = legs;
    }

    /**
     * Holds the two corners of a rectangle. northeast and southwest are stored as given, with no
     * check that one really lies north-east of the other.
     */
    public static class Bounds {
        private LatLng northeast;
        private LatLng southwest;

        public LatLng getNortheast() {
            return northeast;
        }

        public LatLng getSouthwest() {
            return southwest;
        }

        public void setNortheast(LatLng northeast) {
            this.northeast = northeast;
        }

        public void setSouthwest(LatLng southwest) {
            this.southwest = southwest;
        }
    }

    public static class Leg {
        private TextValueObject distance;
        private TextValueObject duration;
        private String endAddress;
        private LatLng endLocation;
        private String startAddress;
        private LatLng startLocation;
        /**
         * Starts as an empty list, so getSteps returns an empty list rather than null until
         * setSteps replaces it. Passing null to setSteps would make it null.
         */
        private List<Step> steps=new ArrayList<>();

        public TextValueObject getDuration() {
            return duration;
        }

        public void setEndLocation(LatLng endLocation) {
            this.endLocation = endLocation;
        }

        public void setDuration(TextValueObject duration) {
            this.duration = duration;
        }

        public void setDistance(TextValueObject distance) {

            this.distance = distance;
        }

        public void setEndAddress(String endAddress) {

            this.endAddress = endAddress;
        }

        public void setSteps(List<Step> steps) {
            this.steps = steps;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public void setStartLocation(LatLng startLocation) {
            this.startLocation = startLocation;
        }

        public TextValueObject getDistance() {
            return distance;
        }

        public String getEndAddress() {
            return endAddress;
        }

        public LatLng getEndLocation() {
            return endLocation;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public LatLng getStartLocation() {
            return startLocation;
        }

        public List<Step> getSteps() {
            return steps;
        }

        public static class Step {
            private TextValueObject distance;
            private TextValueObject duration;
            private LatLng endLocation;
            private String htmlInstructions;
            private Polyline polyline;
            private LatLng startLocation;
            private String travelMode;

            public Polyline getPolyline() {
                return polyline;
            }

            public void setPolyline(Polyline polyline) {
                this.polyline = polyline;
            }

            public String getHtmlInstructions() {
                return htmlInstructions;
            }

            public String getTravelMode() {
                return travelMode;
            }

            public LatLng getEndLocation() {
                return endLocation;
            }

            public LatLng getStartLocation() {
                return startLocation;
            }

            public TextValueObject getDistance() {
                return distance;
            }

            public void setDistance(TextValueObject distance) {
                this.distance = distance;
            }

            public TextValueObject getDuration() {
                return duration;
            }

            public void setDuration(TextValueObject duration) {
                this.duration = duration;
            }

            public void setEndLocation(LatLng endLocation) {
                this.endLocation = endLocation;
            }

            public void setHtmlInstructions(String htmlInstructions) {
                this.htmlInstructions = htmlInstructions;
            }

            public void setStartLocation(LatLng startLocation) {
                this.startLocation = startLocation;
            }

            public void setTravelMode(String travelMode) {
                this.travelMode = travelMode;
            }


            /**
             * Wraps one string in the common encoded polyline format, where each coordinate is
             * sent as a variable-length delta from the previous one.
             */
            public static class Polyline {
                private String points;

                public String getPoints() {
                    return points;
                }

                public void setPoints(String points) {
                    this.points = points;
                }

                /**
                 * Each pass reads a latitude delta and then a longitude delta, adds them to
                 * running totals, and emits the totals divided by 100000 as degrees. Every point
                 * is therefore relative to the one before. points must be set before the call. An
                 * empty string gives an empty list, and a string cut off in the middle of a value
                 * makes charAt run past the end and throw.
                 */
                public List<LatLngInfo> decodePoly() {

                    List<LatLngInfo> poly = new ArrayList<LatLngInfo>();
                    int index = 0, len = points.length();
                    int lat = 0, lng = 0;

                    while (index < len) {
                        int b, shift = 0, result = 0;
                        do {
                            // After subtracting 63, each character carries 5 data bits plus a
                            // continuation bit of 0x20. The chunks are joined low bits first, each
                            // one 5 bits further left. For example '_' is 95, and 95 - 63 = 32, so
                            // it has the continuation bit set and adds 0 data bits.
                            b = points.charAt(index++) - 63;
                            result |= (b & 0x1f) << shift;
                            shift += 5;
                        } while (b >= 0x20);
                        // The lowest bit is the sign. An even result is halved to a positive
                        // delta, and an odd one is halved and inverted. So result 4 gives 2, and
                        // result 3 gives ~1 = -2.
                        int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                        lat += dlat;

                        // Resets the accumulators so the longitude chunks do not mix with the bits
                        // left over from the latitude.
                        shift = 0;
                        result = 0;
                        do {
                            b = points.charAt(index++) - 63;
                            result |= (b & 0x1f) << shift;
                            shift += 5;
                        } while (b >= 0x20);
                        int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                        lng += dlng;

                        // The totals are kept as integers in units of 1/100000 degree and divided
                        // only when emitted. A total of 3850000 becomes 38.5.
                        LatLngInfo p = new LatLngInfo((double) lat / 100000, (double) lng / 100000);
                        poly.add(p);
                    }

                    return poly;
                }
            }
        }
    }

    /**
     * A plain coordinate pair; both fields stay 0.0 until set.
     */
    public static class LatLng {
        private double lng;
        private double lat;

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }
}
