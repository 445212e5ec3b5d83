package com.tallavia.iris.activity.editsettings;

/**
 * Edits the new title of a document of the gallery; the document menu writes it to the document's
 * index.
 */
public class RenameDocumentEditActivity extends EditSettingsActivity {
}
