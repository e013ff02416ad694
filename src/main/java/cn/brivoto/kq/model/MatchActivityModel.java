package cn.brivoto.kq.model;

/**
 * An activity of a match board; no field of it is read.
 */
public class MatchActivityModel {
}
