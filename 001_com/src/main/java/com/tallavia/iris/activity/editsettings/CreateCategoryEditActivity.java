package com.tallavia.iris.activity.editsettings;

/**
 * Edits the name of a new category of the gallery; the category menu makes its folder in "Path".
 */
public class CreateCategoryEditActivity extends EditSettingsActivity {
}
