package com.obvotix.egghome.api.response.model;

/**
 * Today's rewards of the user, part of the task completion reply.
 */
public class UserDayReward {

}
