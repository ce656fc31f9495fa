-- Schema and seed data. DatabaseHelper runs each statement (ended by a semicolon) when it creates
-- the database. Latest quotes are the highest ids, and is_best marks the banner quotes.
CREATE TABLE category (id INTEGER PRIMARY KEY, cat_name TEXT NOT NULL);
CREATE TABLE quotes (
    id INTEGER PRIMARY KEY,
    quotes_name TEXT NOT NULL,
    cat_id INTEGER NOT NULL REFERENCES category (id),
    is_best INTEGER NOT NULL DEFAULT 0
);
INSERT INTO category (id, cat_name) VALUES
    (1, 'Life'), (2, 'Love'), (3, 'Friendship'), (4, 'Success'), (5, 'Wisdom'), (6, 'Courage'),
    (7, 'Happiness');
INSERT INTO quotes (id, cat_id, is_best, quotes_name) VALUES
    (1, 1, 0, 'Every morning is a fresh page, so write something kind on it.'),
    (2, 1, 1, 'Slow steps still reach the top of the hill.'),
    (3, 1, 0, 'A small habit kept daily outgrows a big plan kept never.'),
    (4, 2, 0, 'Love grows where attention is given freely.'),
    (5, 2, 0, 'A kind word at home is worth ten at the door.'),
    (6, 2, 0, 'Hearts listen better than ears.'),
    (7, 3, 0, 'A true friend remembers the little things you forgot to say.'),
    (8, 3, 1, 'Good friends make long roads short.'),
    (9, 3, 0, 'Share your bread and you will never eat alone.'),
    (10, 4, 0, 'Finish what you start, and start what matters.'),
    (11, 4, 0, 'The work you avoid today waits for you tomorrow.'),
    (12, 4, 1, 'Success is many quiet days of effort seen all at once.'),
    (13, 5, 0, 'Ask the question, because silence teaches nothing.'),
    (14, 5, 0, 'A calm mind sees the whole field.'),
    (15, 5, 0, 'Learn from every teacher, even the ones who do not know they teach.'),
    (16, 6, 1, 'Fear knocks, and courage opens the door anyway.'),
    (17, 6, 0, 'Brave is doing it while your hands still shake.'),
    (18, 6, 0, 'The first step is the loudest, the rest are easier.'),
    (19, 7, 1, 'Joy shared is joy doubled.'),
    (20, 7, 0, 'Count the good things before you count the sheep.'),
    (21, 7, 0, 'Happiness is found in ordinary afternoons.');
