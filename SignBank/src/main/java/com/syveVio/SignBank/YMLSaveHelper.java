/*
 * Holds one YAML file as an ordered map of its top-level keys. load replaces the map with the
 * file's contents, callers edit the map through getRoot, and save writes the whole map over the
 * file. A fresh helper's map is empty, so calling save without load first erases the file's keys.
 */
package com.syveVio.SignBank;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.LinkedHashMap;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class YMLSaveHelper {
	
	File file;
	LinkedHashMap<String, Object> root = new LinkedHashMap<String, Object>();
	
	public YMLSaveHelper(File f) {
		file = f;
	}
	
	//Reads the file's top-level map; an empty file gives an empty map.
	@SuppressWarnings("unchecked")
	public void load() throws IOException {
		Reader r = new InputStreamReader(new FileInputStream(file), "UTF-8");
		try {
			Object top = new Yaml().load(r);
			// A top level that is a list or a scalar fails this cast with a ClassCastException,
			// not an IOException.
			root = (top == null) ? new LinkedHashMap<String, Object>() : (LinkedHashMap<String, Object>) top;
		} finally {
			r.close();
		}
	}
	
	public void save() throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			new Yaml(options).dump(root, w);
		} finally {
			w.close();
		}
	}
	
	public LinkedHashMap<String, Object> getRoot() {
		return root;
	}
	
}
