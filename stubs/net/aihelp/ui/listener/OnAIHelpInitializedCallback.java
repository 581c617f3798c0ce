// Stand-in for the AIHelp support SDK (net.aihelp), not served here: called members only.
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized();
}
