package com.google.firebase.firestore;

/** Stand-in for Firestore's read sources: all three read the same local documents. */
public enum Source {
    DEFAULT, SERVER, CACHE
}
