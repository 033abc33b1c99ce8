package app.paging2

import androidx.paging.LoadState

/** The album load state under which an expanded source with no albums yet shows the loading row. */
typealias PlaceholderOwner = LoadState.Loading
