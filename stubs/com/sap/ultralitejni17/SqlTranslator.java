/*
 * Part of the small replacement of the UltraLite Java API in stubs/: turns the UltraLite SQL that
 * the Dao writes into SQL that SQLite runs. UltraLite functions that SQLite lacks (DATEFORMAT,
 * NEWID, STRING, GETDATE, NOW) are not rewritten: Database registers them as SQLite functions.
 */
package com.sap.ultralitejni17;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rewrites, outside string literals:
 * <ul>
 * <li>{@code SELECT [DISTINCT] TOP n [START AT m]} into a {@code LIMIT n OFFSET m-1} at the end of
 * that query block (START AT counts from 1; the number may be followed by a name without a
 * space);</li>
 * <li>{@code CURRENT DATE}, {@code CURRENT TIME}, {@code CURRENT TIMESTAMP} into functions that
 * give the local date and time, {@code CURRENT UTC TIMESTAMP} into one that gives it in UTC;</li>
 * <li>named parameters {@code :name} into {@code ?}, remembering the order of the names;</li>
 * <li>{@code sa_split_list('a,b' [, 'delimiter'])} into a derived table of its items, with the
 * columns line_num and row_value;</li>
 * <li>a derived table's column list, {@code (SELECT ...) AS t (c1, c2)}, into aliases on the
 * items of its first SELECT;</li>
 * <li>a select-list alias used by a later item of the same select list into the aliased
 * expression;</li>
 * <li>{@code DELETE table} at the start of a statement, without FROM, into
 * {@code DELETE FROM table}.</li>
 * </ul>
 */
final class SqlTranslator {

    static final String CURRENT_DATE = "ul_current_date";
    static final String CURRENT_TIME = "ul_current_time";
    static final String CURRENT_TIMESTAMP = "ul_current_timestamp";
    static final String CURRENT_UTC_TIMESTAMP = "ul_current_utc_timestamp";

    /** The SQL for SQLite, and the names of the named parameters in the order of their marks. */
    static final class Result {
        final String sql;
        final List<String> parameterNames;

        Result(String sql, List<String> parameterNames) {
            this.sql = sql;
            this.parameterNames = parameterNames;
        }
    }

    private enum Kind { SPACE, STRING, WORD, NUMBER, SYMBOL }

    private static final class Token {
        final Kind kind;
        final String text;

        Token(Kind kind, String text) {
            this.kind = kind;
            this.text = text;
        }

        boolean is(String word) {
            return kind == Kind.WORD && text.equalsIgnoreCase(word);
        }

        boolean isSymbol(String symbol) {
            return kind == Kind.SYMBOL && text.equals(symbol);
        }
    }

    private SqlTranslator() {
    }

    static Result translate(String sql) {
        List<String> names = new ArrayList<>();
        List<Token> tokens = namedParameters(splitLists(currentDates(tokenize(sql))), names);
        tokens = top(tokens);
        tokens = derivedColumnLists(tokens);
        tokens = selectListAliases(tokens);
        tokens = deleteFrom(tokens);
        StringBuilder out = new StringBuilder();
        for (Token token : tokens) {
            out.append(token.text);
        }
        return new Result(out.toString(), names);
    }

    private static List<Token> tokenize(String sql) {
        List<Token> tokens = new ArrayList<>();
        int i = 0;
        int n = sql.length();
        while (i < n) {
            char c = sql.charAt(i);
            int j = i + 1;
            Kind kind;
            if (Character.isWhitespace(c)) {
                while (j < n && Character.isWhitespace(sql.charAt(j))) {
                    j++;
                }
                kind = Kind.SPACE;
            } else if (c == '\'' || c == '"') {
                // A quote inside is written twice.
                while (j < n) {
                    if (sql.charAt(j) == c) {
                        if (j + 1 < n && sql.charAt(j + 1) == c) {
                            j += 2;
                            continue;
                        }
                        j++;
                        break;
                    }
                    j++;
                }
                kind = c == '\'' ? Kind.STRING : Kind.WORD;
            } else if (Character.isLetter(c) || c == '_' || c == '@' || c == '#' || c == '$') {
                while (j < n && (Character.isLetterOrDigit(sql.charAt(j)) || "_@#$".indexOf(sql.charAt(j)) >= 0)) {
                    j++;
                }
                kind = Kind.WORD;
            } else if (Character.isDigit(c)) {
                while (j < n && (Character.isDigit(sql.charAt(j))
                        || (sql.charAt(j) == '.' && j + 1 < n && Character.isDigit(sql.charAt(j + 1))))) {
                    j++;
                }
                kind = Kind.NUMBER;
            } else {
                kind = Kind.SYMBOL;
            }
            tokens.add(new Token(kind, sql.substring(i, j)));
            i = j;
        }
        return tokens;
    }

    /** The index of the next token at or after from that is not white space, or size(). */
    private static int next(List<Token> tokens, int from) {
        int i = from;
        while (i < tokens.size() && tokens.get(i).kind == Kind.SPACE) {
            i++;
        }
        return i;
    }

    private static int previous(List<Token> tokens, int from) {
        int i = from;
        while (i >= 0 && tokens.get(i).kind == Kind.SPACE) {
            i--;
        }
        return i;
    }

    private static boolean at(List<Token> tokens, int i, String word) {
        return i < tokens.size() && tokens.get(i).is(word);
    }

    private static List<Token> currentDates(List<Token> tokens) {
        List<Token> out = new ArrayList<>();
        for (int i = 0; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            int k = next(tokens, i + 1);
            if (token.is("CURRENT") && k < tokens.size() && tokens.get(k).kind == Kind.WORD) {
                String what = tokens.get(k).text.toUpperCase();
                int u = next(tokens, k + 1);
                if (what.equals("UTC") && at(tokens, u, "TIMESTAMP")) {
                    out.add(new Token(Kind.WORD, "(" + CURRENT_UTC_TIMESTAMP + "())"));
                    i = u;
                    continue;
                }
                String function = what.equals("DATE") ? CURRENT_DATE
                        : what.equals("TIME") ? CURRENT_TIME
                        : what.equals("TIMESTAMP") ? CURRENT_TIMESTAMP : null;
                if (function != null) {
                    out.add(new Token(Kind.WORD, "(" + function + "())"));
                    i = k;
                    continue;
                }
            }
            out.add(token);
        }
        return out;
    }

    private static String literal(String text) {
        return "'" + text.replace("'", "''") + "'";
    }

    private static String unquote(Token token) {
        return token.text.substring(1, token.text.length() - 1).replace("''", "'");
    }

    private static List<Token> splitLists(List<Token> tokens) {
        List<Token> out = new ArrayList<>();
        for (int i = 0; i < tokens.size(); i++) {
            int open = next(tokens, i + 1);
            int list = next(tokens, open + 1);
            if (tokens.get(i).is("sa_split_list") && open < tokens.size() && tokens.get(open).isSymbol("(")
                    && list < tokens.size() && tokens.get(list).kind == Kind.STRING) {
                String delimiter = ",";
                int close = next(tokens, list + 1);
                if (close < tokens.size() && tokens.get(close).isSymbol(",")) {
                    int d = next(tokens, close + 1);
                    if (d < tokens.size() && tokens.get(d).kind == Kind.STRING) {
                        delimiter = unquote(tokens.get(d));
                        close = next(tokens, d + 1);
                    }
                }
                if (close < tokens.size() && tokens.get(close).isSymbol(")")) {
                    StringBuilder rows = new StringBuilder("(");
                    String[] items = unquote(tokens.get(list)).split(java.util.regex.Pattern.quote(delimiter), -1);
                    for (int k = 0; k < items.length; k++) {
                        rows.append(k == 0 ? "SELECT " : " UNION ALL SELECT ").append(k + 1)
                                .append(" AS line_num, ").append(literal(items[k])).append(" AS row_value");
                    }
                    out.add(new Token(Kind.WORD, rows.append(")").toString()));
                    i = close;
                    continue;
                }
            }
            out.add(tokens.get(i));
        }
        return out;
    }

    private static List<Token> namedParameters(List<Token> tokens, List<String> names) {
        List<Token> out = new ArrayList<>();
        for (int i = 0; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            if (token.isSymbol(":") && i + 1 < tokens.size() && tokens.get(i + 1).kind == Kind.WORD
                    && (i == 0 || !tokens.get(i - 1).isSymbol(":"))) {
                names.add(tokens.get(i + 1).text);
                out.add(new Token(Kind.SYMBOL, "?"));
                i++;
                continue;
            }
            out.add(token);
        }
        return out;
    }

    /** Index of the token that ends the query block starting at from: a closing ')' or size(). */
    private static int blockEnd(List<Token> tokens, int from) {
        int depth = 0;
        for (int i = from; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            if (token.isSymbol("(")) {
                depth++;
            } else if (token.isSymbol(")")) {
                if (depth == 0) {
                    return i;
                }
                depth--;
            } else if (token.isSymbol(";") && depth == 0) {
                return i;
            }
        }
        return tokens.size();
    }

    private static List<Token> top(List<Token> input) {
        List<Token> tokens = new ArrayList<>(input);
        for (int s = tokens.size() - 1; s >= 0; s--) {
            if (!tokens.get(s).is("SELECT")) {
                continue;
            }
            int t = next(tokens, s + 1);
            if (at(tokens, t, "DISTINCT") || at(tokens, t, "ALL")) {
                t = next(tokens, t + 1);
            }
            if (!at(tokens, t, "TOP")) {
                continue;
            }
            int countAt = next(tokens, t + 1);
            if (countAt >= tokens.size() || tokens.get(countAt).kind != Kind.NUMBER) {
                continue;
            }
            String count = tokens.get(countAt).text;
            String offset = null;
            int last = countAt;
            int a = next(tokens, countAt + 1);
            if (at(tokens, a, "START")) {
                int b = next(tokens, a + 1);
                int m = next(tokens, b + 1);
                if (at(tokens, b, "AT") && m < tokens.size() && tokens.get(m).kind == Kind.NUMBER) {
                    offset = String.valueOf(Math.max(0, Long.parseLong(tokens.get(m).text) - 1));
                    last = m;
                }
            }
            for (int i = last; i >= t; i--) {
                tokens.remove(i);
            }
            tokens.add(t, new Token(Kind.SPACE, " "));
            int end = blockEnd(tokens, t);
            tokens.add(end, new Token(Kind.SPACE, " LIMIT " + count + (offset == null ? "" : " OFFSET " + offset) + " "));
        }
        return tokens;
    }

    /** Index of the ')' that closes the '(' at open. */
    private static int closing(List<Token> tokens, int open) {
        int depth = 0;
        for (int i = open; i < tokens.size(); i++) {
            if (tokens.get(i).isSymbol("(")) {
                depth++;
            } else if (tokens.get(i).isSymbol(")") && --depth == 0) {
                return i;
            }
        }
        return -1;
    }

    private static int opening(List<Token> tokens, int close) {
        int depth = 0;
        for (int i = close; i >= 0; i--) {
            if (tokens.get(i).isSymbol(")")) {
                depth++;
            } else if (tokens.get(i).isSymbol("(") && --depth == 0) {
                return i;
            }
        }
        return -1;
    }

    /** The [start, end) token ranges of the items of the select list that follows SELECT at s. */
    private static List<int[]> selectItems(List<Token> tokens, int s) {
        List<int[]> items = new ArrayList<>();
        int start = next(tokens, s + 1);
        if (at(tokens, start, "DISTINCT") || at(tokens, start, "ALL")) {
            start = next(tokens, start + 1);
        }
        int depth = 0;
        for (int i = start; i < tokens.size(); i++) {
            Token token = tokens.get(i);
            if (token.isSymbol("(")) {
                depth++;
            } else if (token.isSymbol(")")) {
                if (depth == 0) {
                    items.add(new int[]{start, i});
                    return items;
                }
                depth--;
            } else if (depth == 0 && token.isSymbol(",")) {
                items.add(new int[]{start, i});
                start = i + 1;
            } else if (depth == 0 && token.is("FROM")) {
                items.add(new int[]{start, i});
                return items;
            }
        }
        items.add(new int[]{start, tokens.size()});
        return items;
    }

    /** For an item "expr [AS] alias", the index of the alias token, else -1. */
    private static int aliasOf(List<Token> tokens, int[] item) {
        int last = previous(tokens, item[1] - 1);
        if (last < item[0] || tokens.get(last).kind != Kind.WORD) {
            return -1;
        }
        int before = previous(tokens, last - 1);
        if (before >= item[0] && tokens.get(before).is("AS")) {
            return last;
        }
        return -1;
    }

    private static List<Token> derivedColumnLists(List<Token> input) {
        List<Token> tokens = new ArrayList<>(input);
        for (int close = tokens.size() - 1; close >= 0; close--) {
            if (!tokens.get(close).isSymbol(")")) {
                continue;
            }
            int i = next(tokens, close + 1);
            if (!at(tokens, i, "AS")) {
                continue;
            }
            i = next(tokens, i + 1);
            if (i >= tokens.size() || tokens.get(i).kind != Kind.WORD) {
                continue;
            }
            int listOpen = next(tokens, i + 1);
            if (listOpen >= tokens.size() || !tokens.get(listOpen).isSymbol("(")) {
                continue;
            }
            int listClose = closing(tokens, listOpen);
            int open = opening(tokens, close);
            int select = next(tokens, open + 1);
            if (listClose < 0 || open < 0 || !at(tokens, select, "SELECT")) {
                continue;
            }
            List<String> columns = new ArrayList<>();
            for (int k = listOpen + 1; k < listClose; k++) {
                if (tokens.get(k).kind == Kind.WORD) {
                    columns.add(tokens.get(k).text);
                }
            }
            for (int k = listClose; k >= listOpen; k--) {
                tokens.remove(k);
            }
            List<int[]> items = selectItems(tokens, select);
            for (int k = Math.min(items.size(), columns.size()) - 1; k >= 0; k--) {
                int[] item = items.get(k);
                int alias = aliasOf(tokens, item);
                if (alias >= 0) {
                    tokens.set(alias, new Token(Kind.WORD, columns.get(k)));
                } else {
                    int last = previous(tokens, item[1] - 1);
                    tokens.add(last + 1, new Token(Kind.SPACE, " AS " + columns.get(k) + " "));
                }
            }
        }
        return tokens;
    }

    private static List<Token> deleteFrom(List<Token> input) {
        List<Token> tokens = new ArrayList<>(input);
        for (int d = tokens.size() - 1; d >= 0; d--) {
            int before = previous(tokens, d - 1);
            int table = next(tokens, d + 1);
            if (tokens.get(d).is("DELETE") && (before < 0 || tokens.get(before).isSymbol(";"))
                    && table < tokens.size() && tokens.get(table).kind == Kind.WORD && !tokens.get(table).is("FROM")) {
                tokens.add(d + 1, new Token(Kind.SPACE, " FROM"));
            }
        }
        return tokens;
    }

    private static List<Token> selectListAliases(List<Token> input) {
        List<Token> tokens = new ArrayList<>(input);
        for (int s = tokens.size() - 1; s >= 0; s--) {
            if (!tokens.get(s).is("SELECT")) {
                continue;
            }
            List<int[]> items = selectItems(tokens, s);
            Map<String, String> aliases = new HashMap<>();
            List<Token> rewritten = new ArrayList<>();
            boolean changed = false;
            for (int k = 0; k < items.size(); k++) {
                int[] item = items.get(k);
                int alias = aliasOf(tokens, item);
                int exprEnd = alias >= 0 ? previous(tokens, alias - 1) : item[1];
                StringBuilder expression = new StringBuilder();
                for (int i = item[0]; i < item[1]; i++) {
                    Token token = tokens.get(i);
                    String replacement = i < exprEnd && token.kind == Kind.WORD ? aliases.get(token.text.toUpperCase()) : null;
                    boolean qualified = i > 0 && tokens.get(i - 1).isSymbol(".");
                    int after = next(tokens, i + 1);
                    boolean call = after < tokens.size() && tokens.get(after).isSymbol("(");
                    if (replacement != null && !qualified && !call) {
                        rewritten.add(new Token(Kind.WORD, replacement));
                        changed = true;
                    } else {
                        rewritten.add(token);
                    }
                    if (i < exprEnd) {
                        expression.append(rewritten.get(rewritten.size() - 1).text);
                    }
                }
                if (k < items.size() - 1) {
                    rewritten.add(tokens.get(item[1]));
                }
                if (alias >= 0 && expression.indexOf("?") < 0) {
                    aliases.put(tokens.get(alias).text.toUpperCase(), "(" + expression.toString().trim() + ")");
                }
            }
            if (changed) {
                int from = items.get(0)[0];
                int to = items.get(items.size() - 1)[1];
                for (int i = to - 1; i >= from; i--) {
                    tokens.remove(i);
                }
                tokens.addAll(from, rewritten);
            }
        }
        return tokens;
    }
}
