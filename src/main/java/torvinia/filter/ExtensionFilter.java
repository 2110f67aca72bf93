/*
 * Base for the file chooser filters: a subclass gives an extension without its dot, plus a label.
 * Names are lowercased before the suffix test, so an extension containing capitals could never
 * match.
 */
package torvinia.filter;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * フォルダと、大文字小文字を問わず拡張子が一致するファイルを表示するフィルター
 */
public abstract class ExtensionFilter extends FileFilter {

	private String extension;
	private String description;

	protected ExtensionFilter(String extension, String description) {
		this.extension = "." + extension;
		this.description = description;
	}

	@Override
	public boolean accept(File file) {
		return file.isDirectory() || file.getName().toLowerCase().endsWith(extension);
	}

	@Override
	public String getDescription() {
		return description;
	}

}
