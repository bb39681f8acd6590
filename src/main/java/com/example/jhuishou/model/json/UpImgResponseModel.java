package com.example.jhuishou.model.json;

/**
 * Payload of upLoadImg; the stored file's address comes in Response.getImage().
 */
public class UpImgResponseModel {
}
