package com.alnenor.droid.activity;

/**
 * The details screen of a team: its title, image and body.
 */
public class ViewNodeDetailsTeam extends ViewNodeDetails {
}
