package cip.l10n;

class StringPattern {
    String pattern;

    final Phrase owner;

    public StringPattern(Phrase phrase, String string) {
        this.owner = phrase;
        this.pattern = string;
    }

    /**
     * A pattern containing "%P" marks its owning phrase as waiting for a percent and counts as a
     * pattern; an empty pattern throws at charAt.
     */
    public boolean isPattern() {
        if (this.pattern.indexOf("%P") >= 0) {
            this.owner.pendingPercent = true;
            return true;
        }
        return this.pattern.charAt(0) == '%';
    }

    /**
     * Replaces the leading '%' and optional width digits with the argument, cut to that width.
     * With pattern "%3sabc" and "hello", the result is "helabc".
     */
    public String expand(String string) {
        int i = 2;
        int digitIndex = 1;
        String digits = "";
        boolean bool = false;
        // A lone "%" argument keeps the percent and drops only the first two pattern characters.
        if (string.equals("%"))
            return "%" + this.pattern.substring(i, this.pattern.length());
        // optional width digits directly after the leading '%'
        while (digitIndex < this.pattern.length() && Character.isDigit(this.pattern.charAt(digitIndex))) {
            digits += this.pattern.charAt(digitIndex);
            i++;
            digitIndex++;
            bool = true;
        }
        int count;
        if (bool) {
            count = Integer.parseInt(digits);
            if (count > string.length())
                count = string.length();
        } else
            count = string.length();
        return string.substring(0, count)
                + this.pattern.substring(Math.min(i, this.pattern.length()), this.pattern.length());
    }

    public String getPattern() {
        return this.pattern;
    }
}
