/*
 * Parses a name as a URL: isUrl tests it, load wraps it in a DocumentSource, and a malformed name
 * gives false or null.
 */
package com.beltavia.app.tool;

import java.net.URL;

import unnamed.DocumentSource;

/**
 * Turns a form URL into a document source.
 */
final class FormLoader
{
	static boolean isUrl(String name, boolean fileOnly)
	{
		try
		{
			// With fileOnly false any parseable URL passes; with true only a file: URL does.
			return new URL(name).getProtocol().equals("file") || !fileOnly;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	final DocumentSource load(String name)
	{
		try
		{
			return new DocumentSource(new URL(name));
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
