/*
 * Named ArrayList of font file names, used as a family's candidate list.
 */
package org.renrerix.font;

import java.util.ArrayList;

public final class FontFileList extends ArrayList<String> {}
