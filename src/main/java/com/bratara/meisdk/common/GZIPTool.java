/*
 * Compresses text with GZIP and carries the compressed bytes as a String, one char per byte
 * through ISO-8859-1, so unCompress can recover the exact bytes. Both methods return null or empty
 * input unchanged.
 */
package com.bratara.meisdk.common;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZIPTool
{
	/**
	 * 以GZIP格式压缩字符串数据
	 * @param str 要压缩的数据
	 * @return 压缩后的数据
	 * @throws IOException
	 */
	public static String compress(String str) throws IOException {

		if (str == null || str.length() <= 0)
		{
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		// Encodes with the platform default charset while unCompress decodes UTF-8, so a round
		// trip restores the text where the default is UTF-8.
		gzip.write(str.getBytes());
		gzip.close();
		return out.toString("ISO-8859-1");
	}

	/**
	 * 解压数据
	 * @param str 要解压的数据
	 * @return 解压后的数据
	 * @throws IOException
	 */
	public static String unCompress(String str) throws IOException
	{
		if (str == null || str.length() <= 0)
		{
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes("ISO-8859-1"));
		GZIPInputStream gzip = new GZIPInputStream(in);
		byte[] buffer = new byte[256];
		int offset = -1;
		while ((offset = gzip.read(buffer))!=-1)
		{
			out.write(buffer,0,offset);
		}
		return out.toString("UTF-8");
	}
}
