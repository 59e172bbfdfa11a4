package com.rensaza.lovegif.love3dgif2017.service;

import android.service.notification.NotificationListenerService;

/**
 * The notification listener whose access the home screen's notification dialog asks for; the home
 * screen's exit stops it.
 */
public class Love3DNotificationservice extends NotificationListenerService {
}
