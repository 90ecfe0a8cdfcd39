package org.symenia.octofile.state;

/**
 * Hears of the send queue: onChanged when its files change, onCommit when a transfer starts,
 * onCompleted when it ends.
 */
public interface AppStateListener {
    void onChanged(AppState appState);

    void onCancelled(AppState appState);

    void onCommit(AppState appState);

    void onCompleted(AppState appState);
}
