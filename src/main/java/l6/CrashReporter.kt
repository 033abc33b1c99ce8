package l6

/** Where the paging sources report failures: the Crashlytics instance the graph hands them. */
typealias CrashReporter = com.google.firebase.crashlytics.FirebaseCrashlytics
