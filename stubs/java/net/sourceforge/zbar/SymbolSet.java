package net.sourceforge.zbar;

// Stand-in for the outside barcode decoder library's result set, written from the app's calls.

import java.util.ArrayList;

public class SymbolSet extends ArrayList<Symbol> {
}
