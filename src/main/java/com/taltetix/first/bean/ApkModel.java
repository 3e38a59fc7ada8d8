/*
 * Serializable app record whose priority is set on construction to a random integer from 0 to 99.
 */
package com.taltetix.first.bean;

import java.io.Serializable;
import java.util.Random;

public class ApkModel implements Serializable{
	public ApkModel(){
		priority = new Random().nextInt(100);
	}

	private static final long serialVersionUID = 2072893447591548402L;
	public String id;
	public String name;
	public String iconUrl;
	public String url;
	public int priority;
}
