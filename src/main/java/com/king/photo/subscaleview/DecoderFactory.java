package com.king.photo.subscaleview;

/**
 * Creates instances of a decoder class, such as {@link ImageDecoder} or {@link ImageRegionDecoder}.
 */
public interface DecoderFactory<T> {

    /**
     * Create and return an instance of a decoder class.
     * @throws IllegalAccessException if the instance could not be created.
     * @throws InstantiationException if the instance could not be created.
     */
    T make() throws IllegalAccessException, InstantiationException;

}
