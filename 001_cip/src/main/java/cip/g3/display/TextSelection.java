package cip.g3.display;

public class TextSelection {

    private int minStart = 0;
    private int minEnd = Integer.MAX_VALUE;
    public int cursor = 0;
    public static int DEFAULT_SIZE = 32;
    public static int MAX_SIZE = 256;
    private ContentProvider source;

    public TextSelection(ContentProvider source) {
        this.source = source;
    }

    public void move(int mode) {
        switch (mode) {
            case 0:
                if (cursor == minEnd) {
                    cursor++;
                    minStart++;
                    minEnd++;
                    extendSelection(1);
                    return;
                }
                cursor++;
                extendSelection(0);
                return;
            case 1:
                if (cursor == minEnd) {
                    return;
                }
                if (hasRight()) {
                    extendSelection(0);
                } else if (hasLeft()) {
                    shrinkLeft();
                    shrinkRight();
                    extendSelection(1);
                } else {
                    extendSelection(0);
                }
                return;
            case 2:
                if (cursor > 0) {
                    cursor--;
                }
                if (hasRight()) {
                    extendSelection(1);
                } else if (hasLeft()) {
                    shrinkLeft();
                    shrinkRight();
                    extendSelection(1);
                } else {
                    extendSelection(0);
                }
                return;
            case 3:
                if (cursor == minEnd) {
                    growRight();
                    growLeft();
                    if (cursor != source.getCommittedText().length()) {
                        cursor++;
                    }
                    extendSelection(0);
                } else if (cursor != source.getCommittedText().length()) {
                    cursor++;
                }
                return;
            case 4:
                if (cursor == minStart) {
                    shrinkLeft();
                    shrinkRight();
                    if (cursor != 0) {
                        cursor--;
                    }
                    extendSelection(0);
                    return;
                } else if (cursor != 0) {
                    cursor--;
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    public void extendSelection(int mode) {
        int w = 0;
        if (source.isEditable() && source.getTarget() != null) {
            byte[] cacheTextExtents = source.getTarget().getTextBytes(buildMarked());
            for (int x = 0; x < cacheTextExtents.length; x++) {
                w += cacheTextExtents[x];
            }
            if (w < source.getTarget().getRect().getWidth()) {
                return;
            }
            w = 0;
            int lastGoodStart;
            int ptr;
            if (mode == 0) {
                ptr = cursor;
                while (true) {
                    if (ptr < minStart) {
                        break;
                    }
                    w += cacheTextExtents[ptr];
                    if (w >= source.getTarget().getRect().getWidth()) {
                        break;
                    }
                    ptr--;
                }
                if (ptr == minStart - 1) {
                    if (cursor + 1 >= buildMarked().length()) {
                        minEnd = cursor;
                    } else {
                        ptr = cursor + 1;
                        while (ptr < buildMarked().length()) {
                            w += cacheTextExtents[ptr];
                            if (w >= source.getTarget().getRect().getWidth()) {
                                break;
                            }
                            ptr++;
                        }
                        minEnd = ptr - 1;
                    }
                } else {
                    lastGoodStart = ptr;
                    minStart = lastGoodStart + 1;
                    minEnd = cursor;
                }
            } else if (mode == 1) {
                ptr = cursor;
                while (ptr <= minEnd) {
                    w += cacheTextExtents[ptr];
                    if (w >= source.getTarget().getRect().getWidth()) {
                        break;
                    }
                    ptr++;
                }
                if (ptr == minEnd + 1) {
                    if (cursor == 1) {
                        minStart = cursor - 1;
                    } else {
                        ptr = cursor - 1;
                        while (ptr >= 0) {
                            w += cacheTextExtents[ptr];
                            if (w >= source.getTarget().getRect().getWidth()) {
                                break;
                            }
                            ptr--;
                        }
                        minStart = ptr + 1;
                    }
                } else {
                    minStart = cursor;
                    minEnd = ptr - 1;
                }
            }
            if (cursor == 0 && minEnd == 0) {
                reset();
            }
        }
    }

    public void reset() {
        this.minStart = 0;
        this.cursor = 0;
        this.minEnd = Integer.MAX_VALUE;
    }

    void growRight() {
        if (minStart != source.getCommittedText().length()) {
            minStart++;
        }
    }

    void shrinkLeft() {
        if (minStart != 0) {
            minStart--;
        }
    }

    void growLeft() {
        if (minEnd != source.getCommittedText().length()) {
            minEnd++;
        }
    }

    void shrinkRight() {
        if (minEnd != 0) {
            minEnd--;
        }
    }

    public boolean hasLeft() {
        return minStart > 0;
    }

    public boolean hasRight() {
        return minEnd < buildMarked().length() - 1;
    }

    private String buildMarked() {
        String end;
        String out;
        String start = "";
        if (cursor > 0) {
            start = source.getCommittedText().substring(0, cursor);
        }
        if (source.getCommittedText().length() > 0) {
            end = source.getCommittedText().substring(cursor, source.getCommittedText().length());
        } else {
            end = "";
        }
        out = start + "_" + end;
        return out;
    }

    public String render(char rawLetter) {
        return render(true, false, rawLetter);
    }

    public String render(boolean showCursor, boolean isPassword, char rawLetter) {
        String end;
        if (isPassword) {
            String passText = new String();
            for (int x = 0; x < source.getCommittedText().length(); x++) {
                passText = passText + "*";
            }
            return passText;
        }
        String start = "";
        if (cursor > 0) {
            start = source.getCommittedText().substring(minStart > 0 ? minStart : 0, cursor);
        }
        if (source.getCommittedText().length() > 0) {
            end = source.getCommittedText().substring(cursor, minEnd < source.getCommittedText().length() ? minEnd : source.getCommittedText().length());
        } else {
            end = "";
        }
        return start + (rawLetter != '\u0000' ? rawLetter + "" : "") + (showCursor ? "_" : "") + end;
    }
}
