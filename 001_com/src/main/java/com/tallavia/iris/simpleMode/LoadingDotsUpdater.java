/*
 * Advances the loading-dots animation in the owner's degree view by one step. It runs on the UI
 * thread after LoadingDotsTask posts it.
 */
package com.tallavia.iris.simpleMode;

final class LoadingDotsUpdater implements Runnable {
    final LoadingDotsTask task;

    LoadingDotsUpdater(LoadingDotsTask loadingDotsTask) {
    // ===================================================================================== constructor
        this.task = loadingDotsTask;
    }

    @Override
    public final void run() {
    // ===================================================================================== run

        switch (this.task.owner.degreeView.getText().toString()) {

            // The cycle is empty, then ".", "..", "..." and back to ".". After the first step it
            // loops through one to three dots.
            case "":
                this.task.owner.degreeView.setText(".");
                break;

            case ".":
                this.task.owner.degreeView.setText("..");
                break;

            case "..":
                this.task.owner.degreeView.setText("...");
                break;

            case "...":
                this.task.owner.degreeView.setText(".");
                break;

            // Any other text, such as a temperature written by the owner, is left unchanged. A run
            // still queued after loading stops therefore cannot overwrite it.
            default:
                break;
        }
    }
}
