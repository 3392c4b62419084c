CREATE TABLE IF NOT EXISTS common_mail_send_log (
    id          INT          NOT NULL AUTO_INCREMENT PRIMARY KEY,
    sender      VARCHAR(255),
    receiver    VARCHAR(2000),
    result      TINYINT,
    times       TINYINT,
    file        VARCHAR(500),
    template    VARCHAR(255),
    description VARCHAR(255),
    body        TEXT
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
