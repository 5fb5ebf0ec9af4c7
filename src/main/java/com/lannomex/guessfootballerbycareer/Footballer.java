/*
 * Holds one player's data as private fields, set together through the full constructor and read
 * back through getters. There are no setters, so an instance keeps the values it was built with.
 * Country, space, league type and national-team games are longs, while shirt number, position,
 * years and transfer figures are kept as strings.
 */
package com.lannomex.guessfootballerbycareer;

public class Footballer {
    private long _id;     //Table names
    private String player;
    private long country;
    private String lvl_1;
    private String lvl_2;
    private String clubs;
    private String code_letters;
    /**
     * The only boolean field; it stays false when the empty constructor is used.
     */
    private boolean is_retired;
    private String letter_sequence;
    private String letters;
    private String shirt_number;
    private String position;
    private String transfer_value;
    private long space;
    private String years;
    private String quiz_tile_type;
    private String transfer_record;
    private String max_value;
    private String mv_year;
    private String tr_year;
    private long league_type;
    private long nation_games;

    /**
     * Leaves every field at its Java default: null for the strings, 0 for the longs and false for
     * is_retired.
     */
    public Footballer() {

    }

    /**
     * Values are assigned by name, but the parameter order differs from the field order: tr_year
     * comes before mv_year and max_value here. All three are strings, so a caller that follows the
     * field order still compiles but stores the values in the wrong fields.
     */
    public Footballer(long _id, String player, long country, String lvl_1, String lvl_2, String clubs, String code_letters, boolean is_retired, String letter_sequence, String letters, String shirt_number, String position, String transfer_value, long space, String years, String quiz_tile_type, String transfer_record, String tr_year, String mv_year, String max_value, long league_type, long nation_games) {
        this._id = _id;
        this.player = player;
        this.country = country;
        this.lvl_1 = lvl_1;
        this.lvl_2 = lvl_2;
        this.clubs = clubs;
        this.code_letters = code_letters;
        this.is_retired = is_retired;
        this.letter_sequence = letter_sequence;
        this.letters = letters;
        this.shirt_number = shirt_number;
        this.position = position;
        this.transfer_value = transfer_value;
        this.space = space;
        this.years = years;
        this.quiz_tile_type = quiz_tile_type;
        this.transfer_record = transfer_record;
        this.max_value = max_value;
        this.mv_year = mv_year;
        this.tr_year = tr_year;
        this.league_type = league_type;
        this.nation_games = nation_games;
    }

    public String getPlayer() {
        return player;
    }

    public long getCountry() {
        return country;
    }

    public String getLvl_1() {
        return lvl_1;
    }

    public String getLvl_2() {
        return lvl_2;
    }

    public String getClubs() {
        return clubs;
    }

    public String getCode_letters() {
        return code_letters;
    }

    public boolean getIs_retired() {
        return is_retired;
    }

    public String getLetter_sequence() {
        return letter_sequence;
    }

    public String getLetters() {
        return letters;
    }

    public String getShirt_number() {
        return shirt_number;
    }

    public String getPosition() {
        return position;
    }

    public String getTransfer_value() {
        return transfer_value;
    }

    public long getSpace() {
        return space;
    }

    public String getYears() {
        return years;
    }

    public String getQuiz_tile_type() {
        return quiz_tile_type;
    }

    public String getTransfer_record() {
        return transfer_record;
    }

    public String getTr_year() {
        return tr_year;
    }

    public long getLeague_type() {
        return league_type;
    }

    public long getNation_games() {
        return nation_games;
    }
}
