/*
 * Plain holder of one quiz question: the question text, four choices, the number of the right
 * choice, a help text, image and audio names, and its category id.
 */
package com.evronor.sms_love_tem.models;

/**
 * A row of the test table: one quiz question. answer is the number ("1" to "4") of the right choice.
 */
public class Test {
    private int id;
    private String question;
    private String image;
    private String audio;
    /**
     * Stored as a String, so any check against it must compare text. For example, "3" points to
     * choise3.
     */
    private String answer;
    private String help;
    private String choise1;
    private String choise2;
    private String choise3;
    private String choise4;
    /**
     * Links the question to a category by id, in the same way Post's categeryId does.
     */
    private int categeryId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getHelp() {
        return help;
    }

    public void setHelp(String help) {
        this.help = help;
    }

    public String getChoise1() {
        return choise1;
    }

    public void setChoise1(String choise1) {
        this.choise1 = choise1;
    }

    public String getChoise2() {
        return choise2;
    }

    public void setChoise2(String choise2) {
        this.choise2 = choise2;
    }

    public String getChoise3() {
        return choise3;
    }

    public void setChoise3(String choise3) {
        this.choise3 = choise3;
    }

    public String getChoise4() {
        return choise4;
    }

    public void setChoise4(String choise4) {
        this.choise4 = choise4;
    }

    public int getCategeryId() {
        return categeryId;
    }

    public void setCategeryId(int categeryId) {
        this.categeryId = categeryId;
    }
}
