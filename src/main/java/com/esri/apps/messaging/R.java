package com.esri.apps.messaging;

public final class R {

    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int interactive_message_negative_action = 2131296922;
        public static final int interactive_message_neutral_action = 2131296923;
        public static final int interactive_message_positive_action = 2131296924;

    }
}
