/*
 * Shared constants for proxy callers: two string keys and small enums. Each enum pairs every
 * constant with a fixed integer code, and PhoneAppType also pairs it with a display name. Each
 * fromValue does a linear scan over values() and returns null when no constant carries the code,
 * so callers must handle null for unknown or out-of-range codes.
 */
package com.vallanix.carplay.proxy;

public interface CarPlayProxyConstants {

    String CARPLAY_SERVICE_STATE_UPDATE = "carplay.service.state.update";

    String START_ACTIVITY_SURFACE_ID = "surfaceId";

    /**
     * Codes 0 to 3 match declaration order here. Lookups still go through the stored value and not
     * ordinal(), so reordering the constants keeps the codes stable.
     */
    enum ActivityStatus {
        Creating(0),
        Created(1),
        Destroying(2),
        Destroyed(3);

        private int value;

        ActivityStatus(int value) {
            this.value = value;
        }

        public static ActivityStatus fromValue(int value) {
            for (ActivityStatus type : values()) {
                if (type.value() == value) {
                    return type;
                }
            }
            return null;
        }

        public int value() {
            return this.value;
        }

    }

    enum VideoActionType {
        STARTED(0),
        PAUSE(1),
        STOP(2),
        STOP_TAKE(3),
        STOP_OEM(4),
        SESSION_END(5);

        private int value;

        VideoActionType(int value) {
            this.value = value;
        }

        /**
         * For example, fromValue(3) gives STOP_TAKE, while fromValue(6) or fromValue(-1) gives
         * null.
         */
        public static VideoActionType fromValue(int value) {
            for (VideoActionType type : values()) {
                if (type.value() == value) {
                    return type;
                }
            }
            return null;
        }

        public int value() {
            return this.value;
        }
    }

    enum VideoStatusType {
        STARTED(0),
        PLAY(1),
        STOPPED(2);

        private int value;

        VideoStatusType(int value) {
            this.value = value;
        }

        public static VideoStatusType fromValue(int value) {
            for (VideoStatusType type : values()) {
                if (type.value() == value) {
                    return type;
                }
            }
            return null;
        }

        public int value() {
            return this.value;
        }
    }


    enum DeviceStatus {
        ADDED(0),
        REMOVE(1);

        private int value;

        DeviceStatus(int value) {
            this.value = value;
        }

        public static DeviceStatus fromValue(int value) {
            for (DeviceStatus type : values()) {
                if (type.value() == value) {
                    return type;
                }
            }
            return null;
        }

        public int value() {
            return this.value;
        }
    }

    enum PhoneAppType {
        NONE("None", 0),
        MAP("Map", 1),
        TELEPHONE("Telephone", 2),
        MUSIC("Music", 3),
        NOW_PLAYING("NowPlaying", 4),
        PHONE_CALL("PhoneCall", 5);

        private String name;
        private int value;

        PhoneAppType(String name, int value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Exact, case-sensitive match on the stored name. "NowPlaying" gives NOW_PLAYING, while
         * "nowplaying" or null gives null, because equals(null) is false.
         */
        public static PhoneAppType fromName(String name) {
            for (PhoneAppType type : values()) {
                if (type.getName().equals(name)) {
                    return type;
                }
            }
            return null;
        }

        public static PhoneAppType fromValue(int value) {
            for (PhoneAppType type : values()) {
                if (type.value() == value) {
                    return type;
                }
            }
            return null;
        }

        public int value() {
            return this.value;
        }

        public String getName() {
            return name;
        }
    }

}
