/*
 * Holds a single url string taken from the reply.
 */
package com.example.jhuishou.model.json;

/**
 * The answer to face_recognition: the address of the face page.
 */
public class FaceRecognitionModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
