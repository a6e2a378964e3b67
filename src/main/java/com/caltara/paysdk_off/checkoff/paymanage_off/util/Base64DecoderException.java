/*
 * Defines a checked exception for invalid Base64 input, carrying an optional message. It also
 * holds several standalone methods that touch no exception state. Some write fixed text or numbers
 * to standard output, and one computes a sum without printing it.
 */
package com.caltara.paysdk_off.checkoff.paymanage_off.util;

/**
 * Exception thrown when encountering an invalid Base64 input character.
 *
 */
public class Base64DecoderException extends Exception {
    private static final long serialVersionUID = 1;
    public Base64DecoderException() {
        super();
    }

    public Base64DecoderException(String s) {
        super(s);
    }
    public void Base64DecoderExceptionInit(){
        // Prints a greeting line, then "aaaa" twenty times on a single line, then ends that line.
        System.out.println("Bonjour tout le monde");
        for (int i = 0; i < 20; i++) {
            System.out.print("aaaa");
        }
        System.out.println();
    }

    public void Base64DecoderExceptionSuccess(){
        int i = 0;
        // Sums 0 through 19, so i ends at 190, and prints it.
        for (int a = 0; a<20; a++){
            i += a;
        }
        System.out.println(i);
    }

    public void Base64DecoderExceptionStart(){
        System.out.println(20);
    }

    public void Base64DecoderExceptionEnd(){
        System.out.println("Hello world!");
    }

    public void Base64DecoderExceptionError(){
        int i = 0;
        // Computes the same 0..19 sum of 190 as the success method, but does not print it.
        for (int a = 0; a<20; a++){
            i += a;
        }
    }
}
