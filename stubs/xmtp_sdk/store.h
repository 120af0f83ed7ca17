/*
 * Stand-in for the native xmtp_sdk library: the conversation store.
 *
 * One process-wide store of conversations and messages, shared by every client in the process, so
 * a DM or group one client creates (and what is sent to it) is found by the other. Each open
 * client keeps the conversations it belongs to in a file under its storage directory
 * (<directory>/<label>.store), written after every change and merged back in when it reopens.
 */
#ifndef SA_STORE_H
#define SA_STORE_H

#include "runtime.h"

/* Flat-enum wire values (ordinal + 1 of the Kotlin enums). */
enum { CONSENT_UNKNOWN = 1, CONSENT_ALLOWED = 2, CONSENT_DENIED = 3 };
enum { KIND_GROUP = 1, KIND_DM = 2 };
enum { ORDER_CREATED_AT = 1, ORDER_LAST_ACTIVITY = 2 };
enum { DELIVERY_UNPUBLISHED = 1, DELIVERY_PUBLISHED = 2, DELIVERY_FAILED = 3 };
enum { MSG_APPLICATION = 1, MSG_MEMBERSHIP_CHANGE = 2 };
enum { DIRECTION_ASCENDING = 1, DIRECTION_DESCENDING = 2 };
enum { SORT_SENT_AT = 1, SORT_INSERTED_AT = 2 };
enum { LEVEL_MEMBER = 1, LEVEL_ADMIN = 2, LEVEL_SUPER_ADMIN = 3 };
enum { FORK_UNKNOWN = 1, FORK_NOT_FORKED = 2, FORK_FORKED = 3 };
enum { CONNECTION_CONNECTED = 2 };
enum { PERMISSIONS_ALL_MEMBERS = 1, PERMISSIONS_ADMIN_ONLY = 2 };

/* XmtpError tags used here. */
enum { ERR_CLIENT_CLOSED = 1, ERR_INVALID_INPUT = 2, ERR_IDENTITY_NOT_FOUND = 4, ERR_SIGNER = 10,
       ERR_CONFIGURATION_UNAVAILABLE = 12,
       ERR_PERMISSION_DENIED = 23, ERR_STORAGE = 36 };

/* A list of strings. */
typedef struct { char **v; int n; } SL;
int sl_find(const SL *l, const char *s);
void sl_add(SL *l, const char *s); /* no duplicates */
void sl_remove(SL *l, const char *s);
void sl_clear(SL *l);

typedef struct Msg {
    char id[65];
    char conv[33];
    char sender[65];
    int64_t sent_ns, inserted_ns;
    int32_t kind, delivery;
    uint8_t *encoded; /* EncodedContent, wire bytes */
    size_t encoded_len;
    int deleted;       /* deleted for everyone */
    char *deleted_by;  /* NULL: by the sender; else the admin's inbox id */
    SL hidden;         /* inbox ids that deleted it locally */
    char *idem_key;    /* the sender's idempotency key, if it gave one */
} Msg;

typedef struct Conv {
    char id[33];
    int is_dm;
    int32_t permissions; /* GroupPermissionMode tag: 1 all members, 2 admin only, 3 custom */
    char creator[65];
    int64_t created_ns;
    char *name, *image_url, *description, *app_data;
    SL members, admins, super_admins;
    SL consent_keys; /* inbox id -> consent, parallel */
    SL imported;     /* inbox ids that restored it from an archive: inactive for them until re-added */
    int32_t *consent_vals;
    int disappearing;
    int64_t dis_from, dis_retention;
    Msg **msgs;
    int nmsgs;
} Conv;

/* The store's lock (recursive); every function below expects it held. */
extern pthread_mutex_t st_mu;
extern Conv **st_convs;
extern int st_nconvs;

Conv *conv_find(const char *id);
Conv *conv_new(int is_dm, const char *creator);
int conv_member(const Conv *c, const char *inbox);
int conv_sees(const Conv *c, const char *inbox); /* a member, or restored it from an archive (imported) */
int32_t conv_consent(const Conv *c, const char *inbox);
void conv_set_consent(Conv *c, const char *inbox, int32_t state);
int64_t conv_last_activity(const Conv *c);
Msg *msg_find(const char *id, Conv **conv);
Msg *msg_add(Conv *c, const char *sender, const uint8_t *encoded, size_t len, int64_t sent_ns);

/* Loads a store file into the shared store (merging) and answers its catch-up point; saves the
 * conversations of inbox to it, with the check of its database key (SHA-256) and its catch-up point. */
int64_t store_load(const char *path);
void store_save(const char *path, const char *inbox, const uint8_t key_check[32], int64_t caught_up_ns);
/* Reads a store file's conversations without sharing them (-1 when unreadable, -2 when key_check is not
 * its key's); conv_free frees one. */
int store_read(const char *path, const uint8_t key_check[32], Conv ***out);
void conv_free(Conv *c);
void w_sl(W *w, const SL *l);
void r_sl(R *r, SL *l);

int sa_write_file(const char *path, const uint8_t *d, size_t n);
uint8_t *sa_read_file(const char *path, size_t *n);

#endif
