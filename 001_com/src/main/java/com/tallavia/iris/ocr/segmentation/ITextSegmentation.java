package com.tallavia.iris.ocr.segmentation;

import java.util.Vector;

/**
 * An add/get container. NuanceOcrLayout relies on get() ending with the element most recently
 * added.
 */
public interface ITextSegmentation<T>
{
    void add(T value);
    // Returns the vector of elements
    Vector<T> get();
}
