/*
 * Keeps a list of entries, each tying an id, parameters and an operation to the latest progress.
 * Every registry method is synchronized on the registry. getAllDownloadEntries returns a copy, so
 * callers can iterate it while entries are added or deleted. Progress is kept in a volatile field
 * on each entry and is set without the registry lock.
 */
package com.esri.apps.mapdatatransfer;

import java.util.ArrayList;
import java.util.List;

/**
 * The running operations of a service, each kept with its id (moniker), parameters and latest
 * progress. Safe to use from several threads.
 */
public class AsynchronousOperationServiceRegistry<IdType, ParametersType, OperationType, ProgressType> {

    /**
     * One tracked operation. The id, parameters and operation are fixed when the entry is created,
     * and only the progress changes.
     */
    public static class Entry<IdType, ParametersType, OperationType, ProgressType> {
        private final IdType mMoniker;
        private final ParametersType mParameters;
        private final OperationType mOperation;
        /**
         * Volatile, so progress written by one thread is read fresh by another without locking.
         */
        private volatile ProgressType mProgress;

        Entry(IdType moniker, ParametersType parameters, OperationType operation) {
            mMoniker = moniker;
            mParameters = parameters;
            mOperation = operation;
        }

        public IdType getMoniker() {
            return mMoniker;
        }

        public ParametersType getParameters() {
            return mParameters;
        }

        public OperationType getOperation() {
            return mOperation;
        }

        public ProgressType getProgress() {
            return mProgress;
        }

        public void setProgress(ProgressType progress) {
            mProgress = progress;
        }
    }

    private final List<Entry<IdType, ParametersType, OperationType, ProgressType>> mEntries = new ArrayList<>();

    public synchronized Entry<IdType, ParametersType, OperationType, ProgressType> addEntry(
            IdType moniker, ParametersType parameters, OperationType operation) {
        // Monikers are not checked for duplicates. Adding the same moniker twice keeps both
        // entries, and get returns the earlier one.
        Entry<IdType, ParametersType, OperationType, ProgressType> entry = new Entry<>(moniker, parameters, operation);
        mEntries.add(entry);
        return entry;
    }

    public synchronized void deleteEntry(Entry<IdType, ParametersType, OperationType, ProgressType> entry) {
        // Entry does not override equals, so removal matches by identity and needs the exact entry
        // that addEntry returned.
        mEntries.remove(entry);
    }

    /**
     * The entry whose moniker equals the argument, or else whose operation is the argument.
     */
    public synchronized Entry<IdType, ParametersType, OperationType, ProgressType> get(Object monikerOrOperation) {
        for (Entry<IdType, ParametersType, OperationType, ProgressType> entry : mEntries) {
            // The moniker is compared with equals and the operation by reference. Entries are
            // scanned in insertion order, and the first match wins.
            if (entry.mMoniker.equals(monikerOrOperation) || entry.mOperation == monikerOrOperation) {
                return entry;
            }
        }
        return null;
    }

    public synchronized List<Entry<IdType, ParametersType, OperationType, ProgressType>> getAllDownloadEntries() {
        // Returns a copy, so later adds or deletes do not change the returned list.
        return new ArrayList<>(mEntries);
    }
}
