package com.dorvirix.photos;

/**
 * Ids of the layouts' binding variables, as notifyPropertyChanged and setVariable take them.
 */
public class BR {
    public static final int _all = 0;

    public static final int viewModel = 1;
}
