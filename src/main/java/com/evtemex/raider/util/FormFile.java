/*
 * Bundles one multipart part: the form field name, the file name, the raw bytes and the content
 * type. All are fixed at construction and have getters only.
 */
package com.evtemex.raider.util;

/**
 * One file of a multipart upload (HttpUtil.uploadFiles).
 */
public class FormFile {

	private String parameterName;
	private String fileName;
	private String contentType;
	private byte[] data;

	public FormFile(String parameterName, String fileName, byte[] data, String contentType) {
		this.parameterName = parameterName;
		this.fileName = fileName;
		this.data = data;
		// A null type falls back to application/octet-stream, so uploadFiles never writes
		// "Content-Type: null".
		this.contentType = contentType == null ? "application/octet-stream" : contentType;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getFileName() {
		return fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public byte[] getData() {
		return data;
	}
}
