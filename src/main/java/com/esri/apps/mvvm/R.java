package com.esri.apps.mvvm;

public final class R {

    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int onDateChanged = 2131297041;
        public static final int onAttachStateChangeListener = 2131297040;
        public static final int textWatcher = 2131297174;
        public static final int dataBinding = 2131296487;
    }
}
