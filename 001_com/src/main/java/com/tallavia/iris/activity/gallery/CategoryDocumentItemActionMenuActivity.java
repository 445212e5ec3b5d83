package com.tallavia.iris.activity.gallery;

/**
 * The action menu of a document inside a category, the same as in the gallery.
 */
public class CategoryDocumentItemActionMenuActivity extends DocumentActionMenuActivity {
}
